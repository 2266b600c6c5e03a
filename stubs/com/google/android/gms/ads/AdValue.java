// Stand-in for the Google Mobile Ads service (not rebuilt).
package com.google.android.gms.ads;

/** What one impression earned. */
public class AdValue {
  private final long valueMicros;
  private final String currencyCode;

  public AdValue(long valueMicros, String currencyCode) {
    this.valueMicros = valueMicros;
    this.currencyCode = currencyCode;
  }

  public long getValueMicros() {
    return valueMicros;
  }

  public String getCurrencyCode() {
    return currencyCode;
  }
}
