/*
 * Checks that the game's reporting calls reach both services. Firebase events are read back from
 * the log lines written by the FirebaseAnalytics class on the test classpath. Adjust events are
 * read from Adjust's own log, which its threads write later, so each check polls.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppHost.FIREBASE;
import static org.cocos2dx.javascript.AppHost.awaitAdjust;
import static org.cocos2dx.javascript.AppHost.count;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

  @Test
  public void eventsReachFirebaseAndAdjust() throws InterruptedException {
    AppHost.launch();
    AppHost.run(2000);

    FirebaseAnalyticsManager.JsCall_reportInformation("level_start");
    FirebaseAnalyticsManager.JsCall_reportInformationWithParam("level_end", "time", 42.9f);
    assertEquals(1, count(FIREBASE, "level_start count=1"));
    // The float 42.9 is logged as 42, so the value is truncated, not rounded, before it goes into
    // the event.
    assertEquals(1, count(FIREBASE, "level_end time=42"));

    FirebaseAnalyticsManager.JsCall_AdjustParam("abc123");
    FirebaseAnalyticsManager.JsCall_AdjustParam("abc124", "order-1");
    FirebaseAnalyticsManager.JsCall_AdjustValueParam("abc125", "USD", 0.99f);
    FirebaseAnalyticsManager.JsCall_AdjustValueParam("abc126", "EUR", 1.99f, "order-2");
    // Each pattern pins one call's fields in the order Adjust prints them; revenue 0.99 appears
    // with five decimals.
    awaitAdjust("Added package \\d+ \\(event'abc123'\\)");
    awaitAdjust("deduplication_id\\s+order-1\n.*event_token\\s+abc124\n");
    awaitAdjust("currency\\s+USD\n.*event_token\\s+abc125\n.*revenue\\s+0\\.99000\n");
    awaitAdjust("currency\\s+EUR\n.*order-2\n.*event_token\\s+abc126\n.*revenue\\s+1\\.99000\n");

    // An impression worth 12,500 micros of USD is reported to Adjust as 0.0125 USD.
    InterstitialAdManager.JsCall_showAdIfAvailable("", "");
    // The expected 0.0125 rests on AdNetwork.IMPRESSION_VALUE_MICROS being 12500.
    awaitAdjust("/ad_revenue\n.*currency\\s+USD\n.*revenue\\s+0\\.0125\n.*source\\s+admob_sdk\n");
  }
}
