/*
 * Keeps up to three interstitial ads preloaded, one per ad unit slot, and shows the
 * lowest-numbered loaded one when the game asks through JsCall_showAdIfAvailable. init stores the
 * activity and loads every slot. Each load result updates the per-slot arrays and a shared result
 * counter, and a first round that ends with no success starts a second round. A show marks its
 * slot busy and installs full-screen callbacks that clear the slot and may reload. The game's
 * JavaScript string runs on the GL thread after dismissal, after a show failure, or at once when
 * nothing is loaded.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class InterstitialAdManager {

	private static final String LOG_TAG = "InterstitialAdManager";
	private static final String TAG = "AndroidAD";
	/**
	 * Set once by init; later init calls return early while it is non-null. It is cast back to
	 * Activity for UI-thread work and for show.
	 */
	private Context currentActivity;

    //default interstitial ad unit.
    
	private static final String AD_ID_ARR_TEST[] =  {"ca-app-pub-3940256099942544/1033173712"};
	private static final String AD_ID_ARR_FORMAL[] = {"ca-app-pub-0000000000000000/0000000001","ca-app-pub-0000000000000000/0000000002","ca-app-pub-0000000000000000/0000000003"};
	/**
	 * The slot count is this array's length, so the per-slot arrays below must have the same
	 * length, here three.
	 */
	private static final String AD_ID_ARR[] = AD_ID_ARR_FORMAL;

    private static InterstitialAdManager mInstance = null;

	/**
	 * Indexed by slot; a non-null entry is a loaded ad that has not yet been dismissed or failed
	 * to show.
	 */
	private AdManagerInterstitialAd[] interstitialAd = { null , null,null};

	//记录广告是否正在加载
	private boolean[] isLoadingAd = {false,false,false};

	private boolean[] isShowingAd = {false, false,false};

	/**
	 * Set by each game request and cleared by the next sendFireBaseKeyByGameRequest call, so at
	 * most one suffixed event goes out per request.
	 */
	private boolean bGameRequestAd = false;

	private  String mFirebaseParam = "";

	/**
	 * Written as a side effect of isAdAvailableInAllAd. A show keeps the slot that it chose here.
	 */
	private int indexOfCanShowAd = 0;

	//关于广告组的新逻辑
	private boolean bFirstLoadAdGroup = true;
	private boolean bSecondLoadAdGroup = false;
	/**
	 * Counts load results in the current round; the round is judged when this reaches
	 * AD_ID_ARR.length, e.g. after the third of three results.
	 */
	private int countOfResult = 0;
	private boolean bLoadSucceed = false;

	private int requestCount = 0;
	private int loadedCount = 0;
	private int showCount = 0;

	private boolean isNewPlayer = false;

	/**
	 * Creates the single instance lazily on the first call.
	 */
	public static InterstitialAdManager getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new InterstitialAdManager();
        }
        return mInstance;
    }

    public void init(Activity activity) {

    	if(currentActivity != null) return;

		currentActivity = activity;

		bFirstLoadAdGroup = true;
		bSecondLoadAdGroup = false;
		countOfResult = 0;
		bLoadSucceed = false;

    	loadAllAd();
    }

	public void setNewPlayer(boolean value)
	{
		this.isNewPlayer = value;
	}

    /**
     * The loading flag is set before the request is posted to the UI thread, so a second call made
     * before that post runs also returns early.
     */
    public void fetchAd(int index) {

        // Have we already got an ad or are already fetching one?
        if (interstitialAd[index] != null || isLoadingAd[index]) return;

		isLoadingAd[index] = true;

		AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

		((Activity) currentActivity).runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	FirebaseAnalyticsManager.JsCall_reportInformation("ad_Interstitial_request");

		        requestCount++;
		        FirebaseAnalyticsManager.JsCall_reportInformationWithParam("ad3_1_insert", "count", requestCount);

		    	AdManagerInterstitialAd.load(currentActivity, AD_ID_ARR[index], adRequest, new AdManagerInterstitialAdLoadCallback() {

				@Override
				public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
					interstitialAd[index] = null;
					isLoadingAd[index] = false;
					countOfResult++;

                    // The round end is checked only here, on a failure that brings the count to
                    // the slot count. Example: success, failure, failure gives 3 with bLoadSucceed
                    // true, so there is no _4 event and no retry.
                    if (countOfResult == AD_ID_ARR.length)
                    {
                        if (!bLoadSucceed)
                        {
                           sendFireBaseKeyByGameRequest("_4");
                        }

                        // After a failed first round, the counter is reset and every slot is
                        // loaded again. The end of that second round only clears its flag, so no
                        // third round follows.
                        if (bFirstLoadAdGroup)
                        {
							bFirstLoadAdGroup = false;

							if (!bLoadSucceed)
							{
								//第二组请求
								bSecondLoadAdGroup = true;
								countOfResult = 0;
								loadAllAd();
							}
                        }
                        else if (bSecondLoadAdGroup)
                        {
							bSecondLoadAdGroup = false;

						}
					}
				}
				
				@Override
				public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
					interstitialAd[index] = ad;
					isLoadingAd[index] = false;
					bLoadSucceed = true;
					countOfResult++;

					FirebaseAnalyticsManager.JsCall_reportInformation("ad_Interstitial_requestsuccess");
                    sendFireBaseKeyByGameRequest("_3");
                    loadedCount++;
                    FirebaseAnalyticsManager.JsCall_reportInformationWithParam("ad3_2_insert", "count", loadedCount);

					 // 添加Adjust数据
					interstitialAd[index].setOnPaidEventListener(new OnPaidEventListener() {
						@Override
						public void onPaidEvent(AdValue adValue) {
							AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_ADMOB);
							// Micros are millionths of the currency unit, e.g. 25000 micros
							// becomes 0.025.
							double revenue = adValue.getValueMicros() / 1000000.0;
							adjustAdRevenue.setRevenue(revenue, adValue.getCurrencyCode());


							Adjust.trackAdRevenue(adjustAdRevenue);
						}
					});

				}
			});
		    }});	
	}

    /**
     * The suffix marks the stage: _1 when a show starts, _3 on a load success, _4 when a whole
     * round fails. Only the first of these after a game request is reported.
     */
    private void sendFireBaseKeyByGameRequest(String content)
    {
        if (bGameRequestAd)
        {
            bGameRequestAd = false;

			if (!"".equals(mFirebaseParam)) {
				FirebaseAnalyticsManager.JsCall_reportInformation(mFirebaseParam + content);
			}
        }
    }

	public static void JsCall_showAdIfAvailable(final String callbackFunctionName, String firebaseParam)
    {
        getInstance().showAdByGameRequest(callbackFunctionName,firebaseParam);
    }

	private void showAdByGameRequest(final String callbackFunctionName,String firebaseParam) {

		bGameRequestAd = true;
        mFirebaseParam = firebaseParam;
		showAdIfAvailable(callbackFunctionName);
	}

    /**
     * isAdAvailableInAllAd also sets indexOfCanShowAd, so it must run before the slot is read.
     */
    public void showAdIfAvailable(final String callbackFunctionName) {

        if(isAdAvailableInAllAd()) {

			// If the chosen slot is already mid-show, this returns without running the callback.
			if(isShowingAd[indexOfCanShowAd]) return;
			// The callbacks below act on this slot, even if indexOfCanShowAd moves meanwhile.
			final int index = indexOfCanShowAd;
			isShowingAd[index] = true;

			showCount++;
			FirebaseAnalyticsManager.JsCall_reportInformationWithParam("ad3_3_insert", "count", showCount);

			interstitialAd[index].setFullScreenContentCallback(new FullScreenContentCallback() {
			            @Override
			            public void onAdDismissedFullScreenContent() {
							// Called when fullscreen content is dismissed.
							interstitialAd[index] = null;
							isShowingAd[index] = false;

							// Reloads only when no slot still holds an ad. It resets the round
							// counters first so the new results are counted from zero.
							if(!isAdAvailableInAllAd()) {
								countOfResult = 0;
								bLoadSucceed = false;
								loadAllAd();
							}
							if (!"".equals(callbackFunctionName)) {
								Cocos2dxHelper.runOnGLThread(new Runnable() {
									@Override
										public void run() {
											Cocos2dxJavascriptJavaBridge.evalString(callbackFunctionName);
										}
									});
								}
								if(isNewPlayer)
								{
									FirebaseAnalyticsManager.JsCall_reportInformation("ad3_add_insert");
								}else{
									FirebaseAnalyticsManager.JsCall_reportInformation("ad3_old_insert");
								}
								FirebaseAnalyticsManager.JsCall_AdjustParam("c218vl");

			             }

			            @Override
			            public void onAdFailedToShowFullScreenContent(AdError adError) {
			            // Called when fullscreen content failed to show.
			            	interstitialAd[index] = null;
							isShowingAd[index] = false;
							if (!"".equals(callbackFunctionName)) {
								Cocos2dxHelper.runOnGLThread(new Runnable() {
										@Override
										public void run() {
											Cocos2dxJavascriptJavaBridge.evalString(callbackFunctionName);
										}
								});
							}
			            }

			            @Override
			            public void onAdShowedFullScreenContent() {
			                // Called when fullscreen content is shown.
			            	isShowingAd[index] = true;

							FirebaseAnalyticsManager.JsCall_reportInformation("ad_Interstitial_impression");

			            }
			        });

           sendFireBaseKeyByGameRequest("_1");

			((Activity) currentActivity).runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
					interstitialAd[index].show((Activity) currentActivity);
			    }});
        }

		//没广告，准备一组,逻辑交给加载返回进行
		    else{
			    if (!"".equals(callbackFunctionName)) {
				    Cocos2dxHelper.runOnGLThread(new Runnable() {
       				@Override
       				    public void run() {
                           Cocos2dxJavascriptJavaBridge.evalString(callbackFunctionName);
                       }
                   });
			    }

				// Resets the round counters so this reload is counted from zero. bFirstLoadAdGroup
				// is left unchanged, so a retry round happens only if the first round is still
				// running.
				countOfResult = 0;
				bLoadSucceed = false;
				loadAllAd();
			}
    }

    private boolean isAdAvailable(int i) { 	return interstitialAd[i] != null; }

	private void loadAllAd() {
		for(int i = 0; i < AD_ID_ARR.length; i++)
		{
			fetchAd(i);
		}
	}

	/**
	 * Scans slots from 0 upward, so the lowest loaded slot wins. It writes its index into
	 * indexOfCanShowAd as a side effect.
	 */
	private boolean isAdAvailableInAllAd() {

		for(int i = 0; i < AD_ID_ARR.length; i++)
		{
			 if(isAdAvailable(i)) {
				 indexOfCanShowAd = i;
				 return true;
			 }
		}

		return false;
	}

	/**
	 * True from a slot's show request until its dismiss or show-failure callback.
	 */
	public boolean isShowAd()
	{
		for(int i = 0; i < isShowingAd.length; i++){
			if(isShowingAd[i])
				return true;

		}
		return false;
	}
}
