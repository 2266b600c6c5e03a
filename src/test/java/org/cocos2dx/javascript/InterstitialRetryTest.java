/*
 * Checks interstitial loading when all three units answer no fill. The launch round of three is
 * retried once, giving six requests; a later show with nothing loaded answers the game at once and
 * brings three more, for nine.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppHost.ENGINE;
import static org.cocos2dx.javascript.AppHost.FIREBASE;
import static org.cocos2dx.javascript.AppHost.count;
import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.AdNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialRetryTest {

  @Test
  public void failingFirstRoundIsRetriedOnceAndAGameRequestReportsTheFailure() {
    for (int unit = 1; unit <= 3; unit++) {
      // The loop appends 1, 2 and 3 to build the three unit ids.
      AdNetwork.setNoFill("ca-app-pub-0000000000000000/000000000" + unit, true);
    }
    AppHost.launch();
    AppHost.run(3000);
    assertEquals(6, count(FIREBASE, "ad_Interstitial_request count=1"));

    // With nothing loaded the game is answered at once, and one more round loads, without retry.
    InterstitialAdManager.JsCall_showAdIfAvailable("game.onInterstitialClosed()", "level_end");
    AppHost.run(3000);
    assertEquals(1, count(ENGINE, "game.onInterstitialClosed()"));
    assertEquals(9, count(FIREBASE, "ad_Interstitial_request count=1"));
    // With no ad to show, the placement event carries the suffix _4 rather than the _1 seen after
    // a shown ad.
    assertEquals(1, count(FIREBASE, "level_end_4 count=1"));
  }
}
