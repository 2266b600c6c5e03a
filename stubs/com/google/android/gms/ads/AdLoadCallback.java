// Stand-in for the Google Mobile Ads service (not rebuilt).
package com.google.android.gms.ads;

/** The answer to one ad request. */
public abstract class AdLoadCallback<AdT> {
  public void onAdLoaded(AdT ad) {}

  public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
