// Stand-in for the Google Mobile Ads service (not rebuilt).
package com.google.android.gms.ads;

import android.os.SystemClock;

/** What the app-open, interstitial and rewarded ads share: being shown and closed. */
public abstract class FullScreenAd {
  private static final int ERROR_CODE_EXPIRED = 4;
  private final long expiresAt;
  private FullScreenContentCallback fullScreenContentCallback;
  private OnPaidEventListener onPaidEventListener;

  /** The ad expires, and fails to show, this many hours after it was requested. */
  protected FullScreenAd(long lifetimeHours) {
    expiresAt = SystemClock.uptimeMillis() + lifetimeHours * 3600000;
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    fullScreenContentCallback = callback;
  }

  public void setOnPaidEventListener(OnPaidEventListener listener) {
    onPaidEventListener = listener;
  }

  /** Shows an unexpired ad and reports its impression; the user closes it a while later. */
  protected void present(Runnable onShown) {
    if (SystemClock.uptimeMillis() >= expiresAt) {
      if (fullScreenContentCallback != null) {
        fullScreenContentCallback.onAdFailedToShowFullScreenContent(
            new AdError(ERROR_CODE_EXPIRED, "The ad has expired."));
      }
      return;
    }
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
