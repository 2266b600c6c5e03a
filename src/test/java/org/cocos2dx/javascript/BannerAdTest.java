package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppHost.FIREBASE;
import static org.cocos2dx.javascript.AppHost.count;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

  @Test
  public void showsAndHides() {
    View banner = AppHost.banner(AppHost.launch().get());
    AppHost.run(1000);

    BannerAdManager.JsCall_showAdIfAvailable();
    assertEquals(View.VISIBLE, banner.getVisibility());
    assertEquals(1, count(FIREBASE, "ad_banner_impression count=1"));
    BannerAdManager.JsCall_hideAd();
    assertEquals(View.INVISIBLE, banner.getVisibility());
  }
}
