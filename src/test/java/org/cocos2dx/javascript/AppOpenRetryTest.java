/*
 * Checks what happens when both app-open units answer no fill. Each unit is requested twice, the
 * failure reaches Firebase once, and the game never hears that loading succeeded.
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
public class AppOpenRetryTest {

  @Test
  public void failingFirstRoundIsRetriedOnceThenReported() {
    // Set before launch, so the very first requests already fail.
    AdNetwork.setNoFill("ca-app-pub-0000000000000000/1111111111", true);
    AdNetwork.setNoFill("ca-app-pub-0000000000000000/2222222222", true);
    AppHost.launch();
    AppHost.run(5000);

    // Four requests: one for each unit in the first round and one for each in the retry.
    assertEquals(4, count(FIREBASE, "ad_splash_request count=1"));
    assertEquals(1, count(FIREBASE, "game_load_success_2 count=1"));
    assertEquals(0, count(ENGINE, "cc['LoadScene'].JavaCall_OnOpenAdLoadingSuccess()"));
  }
}
