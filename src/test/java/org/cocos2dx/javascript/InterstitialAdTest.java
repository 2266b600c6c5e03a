/*
 * Checks the interstitial path. A show logs its impression and a placement event at once, the game
 * callback comes only after the 2000 ms dismissal, and each dismissal adds an Adjust event.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppHost.ENGINE;
import static org.cocos2dx.javascript.AppHost.FIREBASE;
import static org.cocos2dx.javascript.AppHost.awaitAdjust;
import static org.cocos2dx.javascript.AppHost.count;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

  @Test
  public void showsAndCallsBackOnDismissal() throws InterruptedException {
    AppHost.launch();
    AppHost.run(2000);

    InterstitialAdManager.JsCall_showAdIfAvailable("game.onInterstitialClosed()", "level_end");
    assertEquals(1, count(FIREBASE, "ad_Interstitial_impression count=1"));
    // The placement argument appears in the Firebase event name with a suffix, here _1.
    assertEquals(1, count(FIREBASE, "level_end_1 count=1"));
    assertEquals(0, count(ENGINE, "game.onInterstitialClosed()"));
    AppHost.run(3000);
    assertEquals(1, count(ENGINE, "game.onInterstitialClosed()"));
    assertEquals(1, count(FIREBASE, "ad3_add_insert count=1"));

    // Adjust keeps the dismissal event of each ad, not only the first.
    InterstitialAdManager.JsCall_showAdIfAvailable("", "");
    AppHost.run(3000);
    awaitAdjust("Package queue: \\[.*event'c218vl'.*event'c218vl'");
  }
}
