package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppHost.ADS;
import static org.cocos2dx.javascript.AppHost.ENGINE;
import static org.cocos2dx.javascript.AppHost.FIREBASE;
import static org.cocos2dx.javascript.AppHost.count;
import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.AdNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {

  private static final String UNIT = "rewarded ca-app-pub-0000000000000000/00000000";

  private static void noFill(boolean noFill) {
    for (int unit = 11; unit <= 14; unit++) {
      AdNetwork.setNoFill("ca-app-pub-0000000000000000/00000000" + unit, noFill);
    }
  }

  private static void showRewarded() {
    RewardedAdManager.JsCall_showAdIfAvailable(
        "game.onReward()", "game.onNoRewardedAd()", "double_coins", "game.onRewardedClosed()");
  }

  @Test
  public void answersNoAdThenRewardsAndCloses() {
    noFill(true);
    AppHost.launch();
    AppHost.run(2000);
    // A round that fills nothing is asked once more, and then no more.
    assertEquals(8, count(FIREBASE, "ad_reward_request count=1"));
    showRewarded();
    AppHost.run(100);
    assertEquals(1, count(ENGINE, "game.onNoRewardedAd()"));

    noFill(false);
    AppHost.run(1000);
    showRewarded();
    AppHost.run(3000);
    assertEquals(1, count(ENGINE, "game.onReward()"));
    assertEquals(1, count(ENGINE, "game.onRewardedClosed()"));
    assertEquals(1, count(ENGINE, "game.onNoRewardedAd()"));

    // A second ad shown over the first: each closed ad's own slot is refilled.
    showRewarded();
    AppHost.run(100);
    showRewarded();
    AppHost.run(3000);
    assertEquals(3, count(ENGINE, "game.onRewardedClosed()"));
    assertEquals(2, count(ADS, UNIT + "12: loaded"));
    assertEquals(2, count(ADS, UNIT + "13: loaded"));

    // An ad that expired fails to show: the game hears there is no ad, and the slot loads again.
    AppHost.run(3600000);
    showRewarded();
    AppHost.run(1000);
    assertEquals(2, count(ENGINE, "game.onNoRewardedAd()"));
    assertEquals(2, count(ADS, UNIT + "14: loaded"));
  }
}
