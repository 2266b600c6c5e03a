package org.cocos2dx.javascript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.time.Duration;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Android's part for an installed app under Robolectric, and what the app wrote to its log. */
final class AppHost {

  static final String FIREBASE = "FirebaseAnalytics";
  static final String ENGINE = "Cocos2dxJavascriptJavaBridge";
  static final String ADS = "Ads";
  static final String ADJUST = "Adjust";

  private AppHost() {}

  /** Grants the manifest's permission, creates its provider, and launches AppActivity. */
  static ActivityController<AppActivity> launch() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    return Robolectric.buildActivity(AppActivity.class).setup();
  }

  /** Sends the app to the background long enough for the process to stop, and brings it back. */
  static void backgroundAndBack(ActivityController<AppActivity> app) {
    app.pause().stop();
    run(1000);
    app.restart().resume();
  }

  /** Lets the main looper's clock run on, so that due answers and dismissals arrive. */
  static void run(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  static View banner(AppActivity activity) {
    return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
  }

  static long count(String tag, String message) {
    return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(message)).count();
  }

  /** Waits a bounded time for Adjust's threads to log a line that the pattern finds. */
  static void awaitAdjust(String regex) throws InterruptedException {
    Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
    for (int i = 0; i < 200; i++) {
      for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ADJUST)) {
        if (pattern.matcher(item.msg).find()) {
          return;
        }
      }
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    fail("Adjust logged nothing like " + regex);
  }
}
