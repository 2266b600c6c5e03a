/*
 * Singleton that builds one AdMob banner inside a vertical LinearLayout pinned to the bottom of
 * the activity's content and loads it once at init. The banner stays invisible until the game
 * calls show; show and hide only toggle visibility on the UI thread and never reload. Requests,
 * loads and shows are counted and logged to Firebase Analytics, and paid events are forwarded to
 * Adjust as revenue.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

/** Manager for the AdMob banner ad. */
public class BannerAdManager {

  private static final String LOG_TAG = "BannerAdManager";
  private static final String AD_UNIT_ID_FORMAL = "ca-app-pub-0000000000000000/3333333333";
  private static final String AD_UNIT_ID_TEST = "ca-app-pub-3940256099942544/6300978111";
  /**
   * Selects which unit ID the banner loads.
   */
  private static final String AD_UNIT_ID = AD_UNIT_ID_FORMAL;
  private AdSize mAdSize;
  // The AdMob adView object.
  private AdView mAdView;
  private LinearLayout bannerLayout;
  private Context currentActivity;
  private int requestCount = 0;
  private int loadedCount = 0;
  private int showCount = 0;
  private boolean isNewPlayer = false;

  private static BannerAdManager mInstance;

  public static BannerAdManager getInstance() {
    if (mInstance == null) {
      mInstance = new BannerAdManager();
    }
    return mInstance;
  }

    /**
     * Must run before show or hide, which cast currentActivity and use bannerLayout; each call
     * builds and attaches another banner.
     */
    public void init(Activity activity, AdSize adSize) {
      currentActivity = activity;
      mAdSize = adSize;
      fetchAd();
  }

  public void setNewPlayer(boolean isNewPlayer) {
    this.isNewPlayer = isNewPlayer;
  }

  private void fetchAd() {
    bannerLayout = new LinearLayout(currentActivity);
    bannerLayout.setOrientation(LinearLayout.VERTICAL);

    // The AdView is added to the layout before loading, and the layout is attached to the activity
    // right after the load call.
    mAdView = new AdView(currentActivity);
    mAdView.setAdSize(mAdSize);
    mAdView.setAdUnitId(AD_UNIT_ID);
    AdRequest adRequest = new AdRequest.Builder().build();
    bannerLayout.addView(mAdView);

    FirebaseAnalyticsManager.JsCall_reportInformation("ad_banner_request");
    mAdView.loadAd(adRequest);

    requestCount = requestCount + 1;
    FirebaseAnalyticsManager.JsCall_reportInformationWithParam("ad_1_banner", "count", requestCount);

    ((Activity) currentActivity).addContentView(bannerLayout, new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    // INVISIBLE keeps the banner attached and loading while hidden, so a later show only changes
    // visibility.
    bannerLayout.setVisibility(View.INVISIBLE);

    mAdView.setOnPaidEventListener(
      new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue value) {
          AdjustAdRevenue adRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_ADMOB);
          // Value micros are converted to whole currency units: 250,000 micros becomes 0.25.
          adRevenue.setRevenue(value.getValueMicros() / 1000000.0, value.getCurrencyCode());
          Adjust.trackAdRevenue(adRevenue);
        }
      });
    setAdListener();
  }

  /**
  * Shows the ad.
  */
  public static void JsCall_showAdIfAvailable() {
    getInstance().showAdIfAvailable();
  }

  public static void JsCall_hideAd() {
    getInstance().hideAd();
  }
  
  /**
   * Logs the impression, the Adjust event and the show count on every call, whether or not the
   * banner has finished loading.
   */
  public void showAdIfAvailable() {
    ((Activity) currentActivity).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          FirebaseAnalyticsManager.JsCall_reportInformation("ad_banner_impression");
          FirebaseAnalyticsManager.JsCall_AdjustParam("kk2o4j");
          showCount = showCount + 1;
          FirebaseAnalyticsManager.JsCall_reportInformationWithParam("ad_3_banner", "count", showCount);
          bannerLayout.setVisibility(View.VISIBLE);

          if(isNewPlayer){
            FirebaseAnalyticsManager.JsCall_reportInformation("ad4_add_banner");
          }
          else{
            FirebaseAnalyticsManager.JsCall_reportInformation("ad4_old_banner");
          }
        }
      });
  }

  public void hideAd() {
    ((Activity) currentActivity).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Hiding only changes visibility; the AdView is not paused or destroyed.
          bannerLayout.setVisibility(View.INVISIBLE);
        }
      });
  }

  // [START ad_events]
  private void setAdListener() {
    mAdView.setAdListener(
        new AdListener() {
          @Override
          public void onAdClicked() {
            // Code to be executed when the user clicks on an ad.
            super.onAdClicked();
          }

          @Override
          public void onAdClosed() {
            // Code to be executed when the user is about to return
            // to the app after tapping on an ad.
            super.onAdClosed();
          }

          @Override
          public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            // Code to be executed when an ad request fails.
            super.onAdFailedToLoad(adError);
          }

          @Override
          public void onAdImpression() {
            super.onAdImpression();
          }

          @Override
          public void onAdLoaded() {
            // Code to be executed when an ad finishes loading.
            super.onAdLoaded();
            // loadedCount is incremented on every onAdLoaded call, not only the first.
            loadedCount = loadedCount + 1;
            // The count sent is the running total of loads, which can grow as the AdView loads new
            // ads.
            FirebaseAnalyticsManager.JsCall_reportInformationWithParam("ad_2_banner", "count", loadedCount);
            FirebaseAnalyticsManager.JsCall_reportInformation("ad_banner_requestsuccess");
          }

          @Override
          public void onAdOpened() {
            // Code to be executed when an ad opens an overlay that
            // covers the screen.
            super.onAdOpened();
          }
        });
  }
  // [END ad_events]

}
