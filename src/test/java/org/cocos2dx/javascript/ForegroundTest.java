/*
 * Checks that coming back from the background shows an app-open ad only when no interstitial or
 * rewarded ad is still on screen.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppHost.FIREBASE;
import static org.cocos2dx.javascript.AppHost.count;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForegroundTest {

  @Test
  public void returningAppShowsAnAppOpenAdUnlessAnotherAdIsOnScreen() {
    ActivityController<AppActivity> app = AppHost.launch();
    AppHost.run(2000);

    InterstitialAdManager.JsCall_showAdIfAvailable("", "");
    // The return comes 1000 ms after the show, within the 2000 ms show time, so the interstitial
    // is still up and no app-open ad appears.
    AppHost.backgroundAndBack(app);
    AppHost.run(2000);
    RewardedAdManager.JsCall_showAdIfAvailable("", "", "", "");
    AppHost.backgroundAndBack(app);
    AppHost.run(2000);
    assertEquals(0, count(FIREBASE, "ad_splash_impression count=1"));

    // Both ads are dismissed by now (3000 ms after the rewarded show), so this return logs the
    // first app-open impression.
    AppHost.backgroundAndBack(app);
    assertEquals(1, count(FIREBASE, "ad_splash_impression count=1"));
  }
}
