// Stand-in for the Google Mobile Ads service (not rebuilt).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {

  private RewardedAd() {
    super(1);
  }

  public static void load(Context context, String adUnitId, AdRequest request,
      RewardedAdLoadCallback loadCallback) {
    AdNetwork.load("rewarded", adUnitId, loadCallback, new RewardedAd());
  }

  /** The user watches to the end and earns the reward before closing the ad. */
  public void show(Activity activity, OnUserEarnedRewardListener listener) {
    present(() -> listener.onUserEarnedReward(new RewardItem()));
  }
}
