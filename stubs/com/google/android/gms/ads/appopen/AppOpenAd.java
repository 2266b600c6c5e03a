// Stand-in for the Google Mobile Ads service (not rebuilt).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class AppOpenAd extends FullScreenAd {

  private AppOpenAd() {
    super(4);
  }

  /**
   * This stub ignores context, request and orientation, which the SDK uses to load.
   */
  public static void load(Context context, String adUnitId, AdRequest request, int orientation,
      AppOpenAdLoadCallback loadCallback) {
    AdNetwork.load("app open", adUnitId, loadCallback, new AppOpenAd());
  }

  public void show(Activity activity) {
    present(() -> {});
  }

  public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {}
}
