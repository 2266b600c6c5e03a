/*
 * Checks the order in which the four rewarded slots are shown and refilled while the second unit
 * answers no fill. Each show is followed by 3000 ms, past the 2000 ms show time, so every ad is
 * dismissed before the next show starts. Loads and failures are counted from the stub network's
 * log lines, which name each unit.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppHost.ADS;
import static org.cocos2dx.javascript.AppHost.awaitAdjust;
import static org.cocos2dx.javascript.AppHost.count;
import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.AdNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedRotationTest {

  private static final String UNIT = "rewarded ca-app-pub-0000000000000000/00000000";

  private static void showRewarded() {
    RewardedAdManager.JsCall_showAdIfAvailable("", "", "", "");
    AppHost.run(3000);
  }

  @Test
  public void eachShowStartsFromAnotherSlotAndAFailedSlotIsAskedAgainWhenAnAdCloses()
      throws InterruptedException {
    // Unit 12 is the second of units 11 to 14, so slot 1 stays empty from launch.
    AdNetwork.setNoFill("ca-app-pub-0000000000000000/0000000012", true);
    AppHost.launch();
    AppHost.run(2000);

    // Slots 0, 2 and 3 are shown in turn, each refilled after it is closed, with slot 1.
    showRewarded();
    showRewarded();
    showRewarded();
    // Two loads for each of these units: one at launch and one after its ad was closed.
    assertEquals(2, count(ADS, UNIT + "11: loaded"));
    assertEquals(2, count(ADS, UNIT + "13: loaded"));
    assertEquals(2, count(ADS, UNIT + "14: loaded"));
    assertEquals(4, count(ADS, UNIT + "12: no fill"));
    // After three dismissals, the pattern needs the same event at least twice in the queue.
    awaitAdjust("Package queue: \\[.*event'6kn0lk'.*event'6kn0lk'");

    // Slot 1 loads once the unit fills, and it is next in turn.
    AdNetwork.setNoFill("ca-app-pub-0000000000000000/0000000012", false);
    showRewarded();
    showRewarded();
    // Two loads for unit 12: one after it fills again, and one after its own ad was shown and
    // closed.
    assertEquals(2, count(ADS, UNIT + "12: loaded"));
  }
}
