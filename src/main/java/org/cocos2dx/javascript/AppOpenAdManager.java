/*
 * Keeps a singleton pool of app-open ads, one slot per entry in AD_ID_ARR, and shows the first
 * fresh one when the game asks or when the app process comes back to the foreground. init
 * registers the manager for process lifecycle events, resets the load-round state, starts an
 * 8-second timer and requests every slot. Load callbacks count the results of a first round of
 * requests, start a second round if every request in the first failed, and log a one-time status
 * event to Firebase Analytics. The first load result of any kind triggers InitAds, and the first
 * success notifies the JS game on the GL thread. A shown ad's slot is cleared when it is dismissed
 * or fails to show, and the pool is refilled once no fresh ad remains.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/** Manager for the App Open ads. */
public class AppOpenAdManager implements LifecycleObserver {

  private static final String TAG = "AndroidAD";


  /**
   * The Activity passed to init, cast back to Activity for UI-thread posts and for showing ads;
   * calls made before init find it null.
   */
  private Context currentActivity;
  private static final String LOG_TAG = "AppOpenAdManager";
  private static final String[] AD_ID_ARR_FORMAL = {"ca-app-pub-0000000000000000/1111111111","ca-app-pub-0000000000000000/2222222222"};
  private static final String[] AD_ID_ARR_TEST = {"ca-app-pub-3940256099942544/3419835294"};
  /**
   * Its length sets how many slots loadAllAd and isAdAvailableInAllAd walk, and how many results
   * close a load round.
   */
  private static final String[] AD_ID_ARR = AD_ID_ARR_FORMAL;
  /**
   * Per-slot state indexed by position in AD_ID_ARR; these arrays hold three entries, so AD_ID_ARR
   * can have at most three IDs without an out-of-bounds index.
   */
  private AppOpenAd[] appOpenAd = {null,null,null};
  public boolean[] isLoadingAd = {false,false,false};
  public boolean[] isShowingAd = {false,false,false};
  /**
   * Epoch milliseconds of each slot's last successful load, read by the four-hour freshness check.
   */
  private long[] loadTime = {0,0,0};
  /**
   * JS expression saved by showAdIfAvailable and reused when onStart shows an ad on a return to
   * the foreground.
   */
  private String callbackFunctionName = "";
  /**
   * Starts true and init never resets it; the first load result clears it, which lets onStart show
   * ads and makes InitAds run once from a load callback.
   */
  private boolean bInit = true;
  private boolean bHadNoticeGame = false;
  private boolean bGameRequestAd = false;
  private String mFirebaseParam = "";
  /**
   * Set by init's timer after 8 seconds; it decides whether the status event logged is
   * game_load_success_1 or game_load_success_2.
   */
  private boolean bTimeOutByGameRequest = false;
  /**
   * Lets only one of game_load_success_1 and game_load_success_2 be logged per init.
   */
  private boolean bHadSendAppOpenStatus = false;
  /**
   * Written by isAdAvailableInAllAd. A show keeps the slot that it chose here.
   */
  private int indexOfCanShowAd = 0;
  /**
   * The two round flags are never true together: the second is set only when the first round
   * closes with no success.
   */
  private boolean bFirstLoadAdGroup = true;
  private boolean bSecondLoadAdGroup = false;
  private boolean bLoadSucceed = false;
  private int countOfResult = 0;
  private int requestCount = 0;
  private int loadedCount = 0;
  private int showCount = 0;
  private boolean isNewPlayer = false;


  private static AppOpenAdManager mInstance = null;

  public static AppOpenAdManager getInstance() {
    if (mInstance == null) {
      mInstance = new AppOpenAdManager();
    }
    return mInstance;
  }

  /**
   * Resets the load state, starts the load timeout and requests all ads.
   */
  public void init(Activity activity) {
    currentActivity = activity;
    // Registration makes onStart run on every ON_START of the whole process, not only this
    // activity's.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    bHadSendAppOpenStatus = false;
    bHadNoticeGame = false;
    bTimeOutByGameRequest = false;
    bFirstLoadAdGroup = true;
    bSecondLoadAdGroup = false;
    bLoadSucceed = false;
    countOfResult = 0;
    
    // The timer fires once and only sets a flag; it cancels no request and does not stop loads
    // still in flight.
    Timer timer = new Timer();
    timer.schedule(new TimerTask() {
        @Override
        public void run() {
            //广告超时
            bTimeOutByGameRequest = true;
        }
    }, 8000); // 8 secs in ms

    //Start App Open Ad Request
    loadAllAd();
  }

  public void setNewPlayer(boolean isNewPlayer) {
    this.isNewPlayer = isNewPlayer;
  }



  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    // bInit is false only once a load result has arrived, so no ad is shown at the cold start that
    // init handles.
    if(!bInit){
      // Skips showing when either other manager reports an ad via isShowAd, so app-open ads do not
      // stack over them.
      if(RewardedAdManager.getInstance().isShowAd()){
        return;
      }
      if(InterstitialAdManager.getInstance().isShowAd()){
        return;
      }
      showAdIfAvailable(callbackFunctionName);
    }
  }

  public void fetchAd(int AdIndex) {

    // A slot that is loading or holds a fresh ad is left alone, so loadAllAd can be called
    // repeatedly without duplicate requests.
    if (isLoadingAd[AdIndex] || isAdAvailable(AdIndex)) {
      return;
    }
    // Set before the UI-thread post so calls made before the load starts already return early.
    isLoadingAd[AdIndex] = true;
    AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
    ((Activity) currentActivity).runOnUiThread(
        new Runnable() {
          @Override
          public void run() {

            FirebaseAnalyticsManager.JsCall_reportInformation("ad_splash_request");
            requestCount = requestCount + 1;
            FirebaseAnalyticsManager.JsCall_reportInformationWithParam("ad1_1_open", "count", requestCount);

            AppOpenAd.load(currentActivity, AD_ID_ARR[AdIndex], request, 1, new AppOpenAd.AppOpenAdLoadCallback() {
        
              /**
               * Called when an app open ad has loaded.
               *
               * @param ad the loaded app open ad.
               */
              @Override
              public void onAdLoaded(AppOpenAd ad) {
                appOpenAd[AdIndex] = ad;
                isLoadingAd[AdIndex] = false;
                loadTime[AdIndex] = (new Date()).getTime();
                FirebaseAnalyticsManager.JsCall_reportInformation("ad_splash_requestsuccess");

                // Only the first successful load after init notifies the JS LoadScene, and it does
                // so on the GL thread where JS runs.
                if(!bHadNoticeGame){
                  bHadNoticeGame = true;
                  Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {                      
                      Cocos2dxJavascriptJavaBridge.evalString("cc['LoadScene'].JavaCall_OnOpenAdLoadingSuccess()");
                    }
                  });
                }
                loadedCount = loadedCount + 1;
                FirebaseAnalyticsManager.JsCall_reportInformationWithParam("ad1_2_open", "count", loadedCount);

                // Logs status 1 only when a load succeeds before the 8-second timeout and no
                // status has been logged yet.
                if(!bTimeOutByGameRequest && !bHadSendAppOpenStatus){
                  bHadSendAppOpenStatus = true;
                  FirebaseAnalyticsManager.JsCall_reportInformation("game_load_success_1");
                }

                // With two IDs, one success and one failure bring countOfResult to 2, closing the
                // first round; bLoadSucceed is true, so no second round starts.
                if(bFirstLoadAdGroup ){
                  countOfResult ++ ;
                  bLoadSucceed = true;
                  if(countOfResult == AD_ID_ARR.length){
                    bFirstLoadAdGroup = false;
                  }
                }

                if(bSecondLoadAdGroup){
                  countOfResult ++;
                  bLoadSucceed = true;
                  if(countOfResult == AD_ID_ARR.length){
                    bSecondLoadAdGroup = false;
                  }
                }
                
                
                if(bInit){
                  bInit = false;
                  InitAds();
                }
                // Value micros are converted to whole currency units: 1,500,000 micros becomes
                // 1.5.
                appOpenAd[AdIndex].setOnPaidEventListener(
                    new OnPaidEventListener() {
                      @Override
                      public void onPaidEvent(AdValue value) {
                        AdjustAdRevenue adRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_ADMOB);
                        adRevenue.setRevenue(value.getValueMicros() / 1000000.0, value.getCurrencyCode());
                        Adjust.trackAdRevenue(adRevenue);
                      }
                    });
              }
        
              /**
               * Called when an app open ad has failed to load.
               *
               * @param loadAdError the error.
               */
              @Override
              public void onAdFailedToLoad(LoadAdError loadAdError) {
              appOpenAd[AdIndex] = null;
              isLoadingAd[AdIndex] = false;

              // The second round logs status 2 only after all its results are in and none
              // succeeded; outside it, any failure after the timeout logs status 2 if nothing was
              // logged yet.
              if(bSecondLoadAdGroup ){
                countOfResult ++;
                  if(countOfResult == AD_ID_ARR.length){
                    bSecondLoadAdGroup = false;
                    if (!bLoadSucceed && !bHadSendAppOpenStatus){
                      bHadSendAppOpenStatus = true;
                      FirebaseAnalyticsManager.JsCall_reportInformation("game_load_success_2");
                    }
                      
                  }
              }else if(bTimeOutByGameRequest && !bHadSendAppOpenStatus){
                bHadSendAppOpenStatus = true;
                FirebaseAnalyticsManager.JsCall_reportInformation("game_load_success_2");
              }

              // Runs after the second-round check, so the failure that closes round one is not
              // counted toward round two. The retry refetches every slot, since each just failed
              // and is neither loading nor filled.
              if(bFirstLoadAdGroup ){
                countOfResult ++;
                if(countOfResult == AD_ID_ARR.length){
                  bFirstLoadAdGroup = false;
                  // Every ad of the first group failed: request them all once more.
                  if(!bLoadSucceed){
                    bSecondLoadAdGroup = true;
                    countOfResult = 0;
                    loadAllAd();
                  }
                  
                }
              }
              
              

              if(bInit){
                bInit = false;
                InitAds();
              }
              }
            });
          }
        });
  }


  /**
   * Static entry points for the JS side; both act on the singleton.
   */
  public static void JsCall_showAdIfAvailable(String functionName) {
    getInstance().showAdIfAvailable(functionName);
  }

  public static void JsCall_InitAdAvailable() {
    getInstance().InitAds();
  }

  /**
   * Initializes the interstitial and rewarded managers; it runs again on each JS call to
   * JsCall_InitAdAvailable.
   */
  public void InitAds(){
    InterstitialAdManager.getInstance().init((Activity)currentActivity);
    RewardedAdManager.getInstance().init((Activity)currentActivity);
  }

  /** Shows the ad if one isn't already showing. */
  public void showAdIfAvailable(String functionName) {
    getInstance().callbackFunctionName = functionName;
    // Only show ad if there is not already an app open ad currently showing
    // and an ad is available.
    if (isAdAvailableInAllAd()) {
      // Returns without loading when the chosen slot is already showing.
      if(isShowingAd[indexOfCanShowAd]){
        return;
      }
      // The callbacks below act on this slot, even if indexOfCanShowAd moves meanwhile.
      final int AdIndex = indexOfCanShowAd;
      // Marked before show() is posted so a second request, such as onStart during the show,
      // returns early.
      isShowingAd[AdIndex] = true;
      showCount = showCount + 1;
      FirebaseAnalyticsManager.JsCall_reportInformationWithParam("ad1_3_open", "count", showCount);
      appOpenAd[AdIndex].setFullScreenContentCallback(
      new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
        // Set the reference to null so isAdAvailable() returns false.
          appOpenAd[AdIndex] = null;
          isShowingAd[AdIndex] = false;

          // Refills only when no other slot still holds a fresh ad.
          if(!isAdAvailableInAllAd()){
            loadAllAd();
          }

          // An empty name means no JS callback; otherwise the string is evaluated as JS on the GL
          // thread after the ad is dismissed.
          if(!"".equals(functionName)){
            Cocos2dxHelper.runOnGLThread(new Runnable() {
              @Override
              public void run() {   
                
                Cocos2dxJavascriptJavaBridge.evalString(functionName);
              }
            });
          }
          if(isNewPlayer){
            FirebaseAnalyticsManager.JsCall_reportInformation("ad1_add_open");
          }
          else{
            FirebaseAnalyticsManager.JsCall_reportInformation("ad1_old_open");
          }
          FirebaseAnalyticsManager.JsCall_AdjustParam("sh0lax");
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Set the reference to null so isAdAvailable() returns false.
          appOpenAd[AdIndex] = null;
          // Unlike dismissal, a show failure does not reload; the next showAdIfAvailable call
          // finds no ad and starts loading.
          isShowingAd[AdIndex] = false;
        }

        @Override
        public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
          FirebaseAnalyticsManager.JsCall_reportInformation("ad_splash_impression");
          isShowingAd[AdIndex] = true;
        }
      });

      ((Activity) currentActivity).runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              // show() runs on the UI thread with the stored Activity.
              appOpenAd[AdIndex].show((Activity) currentActivity);
            }
          });
    } else {
      // Nothing is shown by this call; a loaded ad appears only on a later call or a return to the
      // foreground.
      loadAllAd();
    } 
  }


  /** Utility method to check if ad was loaded less than n hours ago. */
  private boolean wasLoadTimeLessThanNHoursAgo(long numHours, int AdIndex) {
    // An ad loaded three hours ago gives 10,800,000 ms, below 4 × 3,600,000 = 14,400,000, so it
    // still counts as fresh.
    long dateDifference = (new Date()).getTime() - this.loadTime[AdIndex];
    long numMilliSecondsPerHour = 3600000;
    return (dateDifference < (numMilliSecondsPerHour * numHours));
  }

  /** Utility method to determine if ad exists and can be shown. */
  private boolean isAdAvailable(int AdIndex) {
    // An ad older than four hours is treated as unavailable, so fetchAd replaces it.
    return appOpenAd[AdIndex] != null && wasLoadTimeLessThanNHoursAgo(4,AdIndex);
  }


  private void loadAllAd(){
    for (int i = 0; i < AD_ID_ARR.length;i++){
      fetchAd(i);
    }
  }

  /**
   * Picks the lowest-index fresh slot, so earlier IDs in AD_ID_ARR are always shown first.
   */
  private boolean isAdAvailableInAllAd(){
    boolean bIsAvailable = false;
    for (int i = 0; i < AD_ID_ARR.length;i++){
      if(isAdAvailable(i)){
        indexOfCanShowAd = i;
        bIsAvailable = true;
        break;
      }
    }
    return bIsAvailable;
  }

}
