/*
 * Runs the app as a demonstration without assertions. It launches the activity and makes each call
 * the game script would make to the ad managers and to the reporting class. Between calls it lets
 * simulated time pass, so answers, dismissals and every log line appear on standard output. The
 * app-open show waits three seconds after launch so its load has been answered, and the background
 * round trip comes last.
 */
package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric and plays the game script's part, printing what comes back:
 * run it with {@code mvn -B -q test -Dtest=GameExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

  @Test
  public void play() {
    // Sends Robolectric's log to System.out, so each Log line of the app and the stub network is
    // printed as the script runs.
    ShadowLog.stream = System.out;
    System.out.println("== start");
    ActivityController<AppActivity> app = AppHost.launch();
    play(3);

    System.out.println("== the script shows the app-open ad");
    AppOpenAdManager.JsCall_showAdIfAvailable("cc.log('app open closed')");
    play(3);

    System.out.println("== the script inits interstitial and rewarded, shows both");
    AppOpenAdManager.JsCall_InitAdAvailable();
    play(1);
    InterstitialAdManager.JsCall_showAdIfAvailable("cc.log('interstitial closed')", "level_end");
    play(3);
    RewardedAdManager.JsCall_showAdIfAvailable(
        "cc.log('reward earned')", "cc.log('no reward ad')", "double_coins", "cc.log('rewarded closed')");
    play(3);

    System.out.println("== the script shows and hides the banner");
    BannerAdManager.JsCall_showAdIfAvailable();
    play(1);
    BannerAdManager.JsCall_hideAd();
    play(1);

    System.out.println("== the script reports events");
    FirebaseAnalyticsManager.JsCall_reportInformation("level_start");
    FirebaseAnalyticsManager.JsCall_reportInformationWithParam("level_end", "time", 42.5f);
    FirebaseAnalyticsManager.JsCall_AdjustParam("abc123");
    FirebaseAnalyticsManager.JsCall_AdjustParam("abc124", "order-1");
    FirebaseAnalyticsManager.JsCall_AdjustValueParam("abc125", "USD", 0.99f);
    FirebaseAnalyticsManager.JsCall_AdjustValueParam("abc126", "EUR", 1.99f, "order-2");
    play(2);

    System.out.println("== the app goes to the background and comes back");
    AppHost.backgroundAndBack(app);
    play(3);
  }

  /** Lets the app run for a few seconds, and Adjust's threads write their log. */
  private static void play(int seconds) {
    // Each pass moves the looper clock 100 ms and sleeps 20 ms of real time. For example, play(3)
    // makes 30 passes: 3000 ms of simulated time and about 600 ms of wall time for Adjust's own
    // threads.
    for (int i = 0; i < seconds * 10; i++) {
      AppHost.run(100);
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        // The interrupt flag is restored, so each later sleep throws at once and the remaining
        // passes run without waiting.
        Thread.currentThread().interrupt();
      }
    }
  }
}
