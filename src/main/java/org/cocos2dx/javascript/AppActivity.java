/*
 * Starts reporting and ads when the activity is created. Firebase comes first, then Adjust in its
 * sandbox environment with verbose logging, then a first-launch check. The check's result goes to
 * all four ad managers before the app-open and banner managers get their init calls.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.google.android.gms.ads.AdSize;

/** The game's activity: sets up reporting and starts the ad managers. */
public class AppActivity extends Activity {

  private static final String ADJUST_APP_TOKEN = "000000000000";
  private static final String PREFS_NAME = "AppActivity";
  private static final String KEY_LAUNCHED = "launched";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    FirebaseAnalyticsManager.getInstance().init(this);

    AdjustConfig adjustConfig = new AdjustConfig(this, ADJUST_APP_TOKEN, AdjustConfig.ENVIRONMENT_SANDBOX);
    adjustConfig.setLogLevel(LogLevel.VERBOSE);
    Adjust.onCreate(adjustConfig);

    // A player is new on the app's first launch on this device.
    SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    // The flag is read before it is written, so on this install only the first onCreate sees
    // false; apply() saves asynchronously, and the result used below is the value read here.
    boolean isNewPlayer = !prefs.getBoolean(KEY_LAUNCHED, false);
    prefs.edit().putBoolean(KEY_LAUNCHED, true).apply();
    // Every manager gets the flag before either init call below, so both managers started here
    // already hold it when init runs.
    AppOpenAdManager.getInstance().setNewPlayer(isNewPlayer);
    InterstitialAdManager.getInstance().setNewPlayer(isNewPlayer);
    RewardedAdManager.getInstance().setNewPlayer(isNewPlayer);
    BannerAdManager.getInstance().setNewPlayer(isNewPlayer);

    // No interstitial or rewarded manager gets an init call in this method.
    AppOpenAdManager.getInstance().init(this);
    BannerAdManager.getInstance().init(this, AdSize.BANNER);
  }
}
