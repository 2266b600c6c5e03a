// Stand-in for the Google Mobile Ads service (not rebuilt): a banner that loads and reports its
// impression, and draws nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
  private AdSize adSize;
  private String adUnitId;
  private AdListener adListener;
  private OnPaidEventListener onPaidEventListener;

  public AdView(Context context) {
    super(context);
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void setOnPaidEventListener(OnPaidEventListener listener) {
    onPaidEventListener = listener;
  }

  /** The listeners are read when the network answers, so they may be set after this call. */
  public void loadAd(AdRequest request) {
    AdNetwork.load("banner " + adSize, adUnitId, new AdLoadCallback<AdView>() {
      @Override
      public void onAdLoaded(AdView ad) {
        if (adListener != null) {
          adListener.onAdLoaded();
        }
        if (onPaidEventListener != null) {
          onPaidEventListener.onPaidEvent(AdNetwork.impressionValue());
        }
      }

      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
        if (adListener != null) {
          adListener.onAdFailedToLoad(loadAdError);
        }
      }
    }, this);
  }
}
