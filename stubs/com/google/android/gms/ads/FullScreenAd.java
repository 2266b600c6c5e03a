// Stand-in for the Google Mobile Ads service (not rebuilt).
package com.google.android.gms.ads;

/** What the app-open, interstitial and rewarded ads share: being shown and closed. */
public abstract class FullScreenAd {
  private FullScreenContentCallback fullScreenContentCallback;
  private OnPaidEventListener onPaidEventListener;

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    fullScreenContentCallback = callback;
  }

  public void setOnPaidEventListener(OnPaidEventListener listener) {
    onPaidEventListener = listener;
  }

  /** Shows the ad and reports its impression; the user closes it a while later. */
  protected void present(Runnable onShown) {
    if (fullScreenContentCallback != null) {
      fullScreenContentCallback.onAdShowedFullScreenContent();
    }
    if (onPaidEventListener != null) {
      onPaidEventListener.onPaidEvent(AdNetwork.impressionValue());
    }
    onShown.run();
    AdNetwork.later(() -> {
      if (fullScreenContentCallback != null) {
        fullScreenContentCallback.onAdDismissedFullScreenContent();
      }
    }, AdNetwork.SHOW_TIME_MS);
  }
}
