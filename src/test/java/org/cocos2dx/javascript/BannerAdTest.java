/*
 * Checks that the game can show and hide the banner, which is the first child of the content
 * frame. A show makes it visible and logs an impression, a hide makes it invisible, and a second
 * show adds a second Adjust event.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppHost.FIREBASE;
import static org.cocos2dx.javascript.AppHost.awaitAdjust;
import static org.cocos2dx.javascript.AppHost.count;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

  @Test
  public void showsAndHides() throws InterruptedException {
    View banner = AppHost.banner(AppHost.launch().get());
    AppHost.run(1000);

    BannerAdManager.JsCall_showAdIfAvailable();
    assertEquals(View.VISIBLE, banner.getVisibility());
    assertEquals(1, count(FIREBASE, "ad_banner_impression count=1"));
    BannerAdManager.JsCall_hideAd();
    // INVISIBLE, not GONE, so the view keeps its place in the layout while hidden.
    assertEquals(View.INVISIBLE, banner.getVisibility());

    // Adjust keeps each show's event, not only the first.
    BannerAdManager.JsCall_showAdIfAvailable();
    awaitAdjust("Package queue: \\[.*event'kk2o4j'.*event'kk2o4j'");
  }
}
