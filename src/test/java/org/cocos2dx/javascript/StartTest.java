/*
 * Checks what launch alone brings after 2000 ms. Two app-open ads, one banner, three interstitials
 * and four rewarded ads load, the banner stays invisible, and the game gets exactly one call on
 * the bridge, the load-success call.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppHost.ENGINE;
import static org.cocos2dx.javascript.AppHost.FIREBASE;
import static org.cocos2dx.javascript.AppHost.count;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void launchLoadsEveryAdAndTellsTheGameOnce() {
    AppActivity activity = AppHost.launch().get();
    AppHost.run(2000);

    assertEquals(2, count(FIREBASE, "ad_splash_requestsuccess count=1"));
    // The bridge tag holds just one line, so no other call reached the game at launch.
    assertEquals(1, ShadowLog.getLogsForTag(ENGINE).size());
    assertEquals(1, count(ENGINE, "cc['LoadScene'].JavaCall_OnOpenAdLoadingSuccess()"));
    assertEquals(1, count(FIREBASE, "ad_banner_requestsuccess count=1"));
    assertEquals(View.INVISIBLE, AppHost.banner(activity).getVisibility());
    assertEquals(3, count(FIREBASE, "ad_Interstitial_requestsuccess count=1"));
    assertEquals(4, count(FIREBASE, "ad_reward_requestsuccess count=1"));
  }
}
