/*
 * Static wrappers that log events to Firebase Analytics and Adjust. The Firebase methods use a
 * static FirebaseAnalytics set by init, so init must run first or logEvent is called on null and
 * throws NullPointerException. The Adjust overloads build an event from a token, optionally adding
 * an order ID, revenue and currency.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsManager{
  private static FirebaseAnalyticsManager mFirebaseAnalyticsManager = null;
  private static final String TAG = "AndroidAD";
  private static FirebaseAnalytics mFirebaseAnalytics;

  public static FirebaseAnalyticsManager getInstance(){
      if(mFirebaseAnalyticsManager == null){
        mFirebaseAnalyticsManager = new FirebaseAnalyticsManager();
      } 
      return mFirebaseAnalyticsManager;
  }

  public void init(Activity activity) {
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
  }

  public static void JsCall_reportInformation(String StatusName){
    Bundle bundle = new Bundle();
    // Every plain event carries a count parameter of 1.
    bundle.putLong("count", 1);
    mFirebaseAnalytics.logEvent(StatusName,bundle);
  }

  public static void JsCall_reportInformationWithParam(String StatusName,String param,float value){
    Bundle bundle = new Bundle();
    // The float is truncated toward zero, so 2.9 is logged as 2.
    bundle.putLong(param, (long)value);
    mFirebaseAnalytics.logEvent(StatusName,bundle);
  }

  public static void JsCall_AdjustParam(String token){
    AdjustEvent adjustEvent = new AdjustEvent(token);
    Adjust.trackEvent(adjustEvent);
  }

  public static void JsCall_AdjustParam(String token, String orderId) {
    AdjustEvent adjustEvent = new AdjustEvent(token);
    adjustEvent.setOrderId(orderId);
    Adjust.trackEvent(adjustEvent);
  }

  public static void JsCall_AdjustValueParam(String token, String currency, float revenue) {
    AdjustEvent adjustEvent = new AdjustEvent(token);
    adjustEvent.setRevenue(revenue, currency);
    Adjust.trackEvent(adjustEvent);
  }

  public static void JsCall_AdjustValueParam(String token, String currency, float revenue, String orderId) {
    AdjustEvent adjustEvent = new AdjustEvent(token);
    adjustEvent.setRevenue(revenue, currency);
    adjustEvent.setOrderId(orderId);
    Adjust.trackEvent(adjustEvent);
  }
}
