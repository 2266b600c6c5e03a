// Stand-in for the Google Mobile Ads service (not rebuilt).
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdNetwork;
import com.google.android.gms.ads.FullScreenAd;

public class AdManagerInterstitialAd extends FullScreenAd {

  private AdManagerInterstitialAd() {
    super(1);
  }

  public static void load(Context context, String adUnitId, AdManagerAdRequest request,
      AdManagerInterstitialAdLoadCallback loadCallback) {
    // This stub ignores the context and request, which the SDK uses to send its request.
    AdNetwork.load("interstitial", adUnitId, loadCallback, new AdManagerInterstitialAd());
  }

  public void show(Activity activity) {
    present(() -> {});
  }
}
