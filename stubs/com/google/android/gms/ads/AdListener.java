// Stand-in for the Google Mobile Ads service (not rebuilt).
package com.google.android.gms.ads;

/** What a banner tells the app about its ad. */
public abstract class AdListener {
  public void onAdClicked() {}

  public void onAdClosed() {}

  public void onAdFailedToLoad(LoadAdError adError) {}

  public void onAdImpression() {}

  public void onAdLoaded() {}

  public void onAdOpened() {}
}
