// Stand-in for the Google Mobile Ads service (not rebuilt): the ad network as the app sees it.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/** Answers ad requests on the main looper and tells what an impression is worth. */
public final class AdNetwork {

  private static final String TAG = "Ads";
  /** How long the network takes to answer a request. */
  static final long ANSWER_DELAY_MS = 500;
  /** How long a full-screen ad stays on screen before the user closes it. */
  static final long SHOW_TIME_MS = 2000;
  /** What one impression earns, in micros of the currency below. */
  static final long IMPRESSION_VALUE_MICROS = 12500;
  static final String IMPRESSION_CURRENCY = "USD";
  static final int ERROR_CODE_NO_FILL = 3;

  private static final Set<String> noFillUnits = new HashSet<>();

  private AdNetwork() {}

  /** For a test: every request for the unit answers no fill, until it is set back. */
  public static void setNoFill(String adUnitId, boolean noFill) {
    if (noFill) {
      noFillUnits.add(adUnitId);
    } else {
      noFillUnits.remove(adUnitId);
    }
  }

  public static <AdT> void load(String format, String adUnitId, AdLoadCallback<AdT> callback, AdT ad) {
    later(() -> {
      if (noFillUnits.contains(adUnitId)) {
        Log.i(TAG, format + " " + adUnitId + ": no fill");
        callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill."));
      } else {
        Log.i(TAG, format + " " + adUnitId + ": loaded");
        callback.onAdLoaded(ad);
      }
    }, ANSWER_DELAY_MS);
  }

  static void later(Runnable runnable, long delayMillis) {
    new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
  }

  static AdValue impressionValue() {
    return new AdValue(IMPRESSION_VALUE_MICROS, IMPRESSION_CURRENCY);
  }
}
