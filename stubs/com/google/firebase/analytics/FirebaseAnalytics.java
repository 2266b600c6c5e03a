// Stand-in for Firebase Analytics (Google's analytics service can't be reached here): each event
// is written to the log instead of being sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
  private static final String TAG = "FirebaseAnalytics";
  private static FirebaseAnalytics instance;

  private FirebaseAnalytics() {}

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  /** Logs the event's name and each parameter, for example "ad1_1_open count=1". */
  public void logEvent(String name, Bundle params) {
    StringBuilder event = new StringBuilder(name);
    for (String key : params.keySet()) {
      event.append(' ').append(key).append('=').append(params.get(key));
    }
    Log.i(TAG, event.toString());
  }
}
