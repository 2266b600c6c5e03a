/*
 * Checks the app-open ad from launch to a second show. A show logs its impression at once, but the
 * game's callback waits for the dismissal, which the stub network sends 2000 ms after showing. The
 * test also counts reload requests and the Adjust events of both dismissals.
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
public class AppOpenAdTest {

  @Test
  public void showsOnRequestAndCallsBackOnDismissal() throws InterruptedException {
    AppHost.launch();
    AppHost.run(2000);

    AppOpenAdManager.JsCall_showAdIfAvailable("game.onOpenAdClosed()");
    assertEquals(1, count(FIREBASE, "ad_splash_impression count=1"));
    assertEquals(0, count(ENGINE, "game.onOpenAdClosed()"));
    // 3000 ms passes the 2000 ms show time, so the dismissal and the game callback have arrived.
    AppHost.run(3000);
    assertEquals(1, count(ENGINE, "game.onOpenAdClosed()"));
    assertEquals(1, count(FIREBASE, "ad1_add_open count=1"));
    // The second unit's ad serves the next show; once it is gone too, both units load again.
    assertEquals(2, count(FIREBASE, "ad_splash_request count=1"));
    AppOpenAdManager.JsCall_showAdIfAvailable("game.onOpenAdClosed()");
    AppHost.run(3000);
    assertEquals(2, count(ENGINE, "game.onOpenAdClosed()"));
    // Four requests in all: two at launch and two after both loaded ads were shown.
    assertEquals(4, count(FIREBASE, "ad_splash_request count=1"));
    // The pattern needs the same event twice in one queue line, so each dismissal reached Adjust.
    awaitAdjust("Package queue: \\[.*event'sh0lax'.*event'sh0lax'");
  }
}
