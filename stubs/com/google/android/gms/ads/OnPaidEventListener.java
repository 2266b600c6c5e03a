// Stand-in for the Google Mobile Ads service (not rebuilt).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
  void onPaidEvent(AdValue value);
}
