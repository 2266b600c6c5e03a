/*
 * Keeps up to four rewarded ads preloaded, one per ad unit slot, and shows one when the game asks
 * through JsCall_showAdIfAvailable. init stores the activity, fills posList with every slot in
 * order and loads all slots. Load callbacks fill the per-slot arrays and count results, so a first
 * round with no success is retried once. Each show picks the first loaded slot in posList order
 * and moves it to the end, which spreads shows across slots. The game is answered by running its
 * JavaScript strings on the GL thread: one on reward, one for no ad or a show failure, and one on
 * close.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardedAdManager {

	private static final String LOG_TAG = "RewardedAdManager";
    private static final String TAG = "AndroidAD";
    private Context currentActivity;

    //default mRewardedAd ad unit.
	private static final String AD_ID_ARR_TEST[] =  {"ca-app-pub-3940256099942544/5224354917"};
	private static final String AD_ID_ARR_FORMAL[] = {"ca-app-pub-0000000000000000/0000000011","ca-app-pub-0000000000000000/0000000012","ca-app-pub-0000000000000000/0000000013","ca-app-pub-0000000000000000/0000000014"};
	/**
	 * The slot count is this array's length, so every per-slot array here must also hold four
	 * entries.
	 */
	private static final String AD_ID_ARR[] = AD_ID_ARR_FORMAL;

    private static RewardedAdManager mInstance = null;

	/**
	 * A non-null entry is a loaded ad that has not yet been dismissed or failed to show.
	 */
	private RewardedAd mRewardedAds[] = {null, null,null,null};
	// order in which ad slots are tried; the slot just shown moves to the end
	private List<Integer> posList = null;
	//记录广告是否正在加载
	private boolean isLoadingAd[] = {false ,false,false,false};
	private boolean isShowingAd[] = {false, false,false,false};

	private boolean bGameRequestAd = false;

    private  String mFirebaseParam = "";

	/**
	 * Written by isAdAvailableInAllAd when it finds a loaded slot, then copied into a final local
	 * before the callbacks use it.
	 */
	private int indexOfCanShowAd = 0;
	//关于广告组的新逻辑
	private boolean bFirstLoadAdGroup = true;
	private boolean bSecondLoadAdGroup = false;
	/**
	 * Counts load results in the current round and is compared against AD_ID_ARR.length in the
	 * failure callback.
	 */
	private int countOfResult = 0;
	private boolean bLoadSucceed = false;

	private int requestCount = 0;
	private int loadedCount = 0;
	private int showCount = 0;

	private boolean isNewPlayer = false;

	public static RewardedAdManager getInstance()
    {
        if (mInstance == null)
        {
			mInstance = new RewardedAdManager();
        }
        return mInstance;
    }

    /**
     * posList is built only here, so init must run before any show request; otherwise
     * isAdAvailableInAllAd would read a null list.
     */
    public void init(Activity activity) {

    	if(currentActivity != null) return;
		currentActivity = activity;

		bFirstLoadAdGroup = true;
		bSecondLoadAdGroup = false;
		countOfResult = 0;
		bLoadSucceed = false;

		// With four slots, posList starts as [0, 1, 2, 3].
		posList = new ArrayList<>();
		for(int i = 0;i<AD_ID_ARR.length;i++){
		     posList.add(i);
		 }

    	loadAllAd();
    }

	public void setNewPlayer(boolean value)
	{
		this.isNewPlayer = value;
	}

    /**
     * Returns early when a load is pending or an ad is already held. The loading flag is set
     * before posting to the UI thread, so a second call made before that post runs also returns.
     */
    public void fetchAd(int index) {
        // Have we already got an ad or are already fetching one?
		if (isLoadingAd[index]) {
			return;
		}

		if(mRewardedAds[index] != null) return;

		if (mRewardedAds[index] != null || isLoadingAd[index]) return;

			isLoadingAd[index] = true;

		AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

		((Activity) currentActivity).runOnUiThread(new Runnable() {
		    @Override
		    public void run() {

                requestCount++;
                FirebaseAnalyticsManager.JsCall_reportInformationWithParam("ad_1_award", "count", requestCount);
                FirebaseAnalyticsManager.JsCall_reportInformation("ad_reward_request");

                RewardedAd.load(currentActivity, AD_ID_ARR[index],
                        adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error.
                                mRewardedAds[index] = null;
								isLoadingAd[index] = false;
								countOfResult++;
								// Once every slot has answered, a first round with no success
								// starts one more round. Later rounds are not repeated.
								if (countOfResult == AD_ID_ARR.length && bFirstLoadAdGroup)
								{
									bFirstLoadAdGroup = false;
									if (!bLoadSucceed)
									{
										countOfResult = 0;
										loadAllAd();
									}
								}
                                // Called on every failure. sendFireBaseKeyByGameRequest emits only
                                // while a game request is pending, so the first result after a
                                // request decides between _3 and _4.
                                sendFireBaseKeyByGameRequest("_4");
                            }

                            @Override
                            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                                mRewardedAds[index] = rewardedAd;
                                isLoadingAd[index] = false;
                                bLoadSucceed = true;
                                countOfResult++;

                                FirebaseAnalyticsManager.JsCall_reportInformation("ad_reward_requestsuccess");
                                sendFireBaseKeyByGameRequest("_3");
                                loadedCount++;

                                FirebaseAnalyticsManager.JsCall_reportInformationWithParam("ad_2_award", "count", loadedCount);

                                 // 添加Adjust数据
                                mRewardedAds[index].setOnPaidEventListener(new OnPaidEventListener() {
                                    @Override
                                    public void onPaidEvent(AdValue adValue) {
                                        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_ADMOB);
                                        // Micros are millionths of the currency unit, e.g. 1500000
                                        // micros becomes 1.5.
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
     * The suffix marks the stage: _1 when a show starts, _3 on a load success, _4 on a load
     * failure. Only the first of these after a game request is reported.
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

	/**
	 * callbackFunctionName runs when the reward is earned, noAdCallback when nothing is loaded or
	 * the ad fails to show, and closeAdCallback on dismissal. An empty string skips that callback.
	 */
	public static void JsCall_showAdIfAvailable(final String callbackFunctionName, final String noAdCallback,String firebaseParam,final String closeAdCallback)
    {
      getInstance().showAdByGameRequest(callbackFunctionName,noAdCallback,firebaseParam,closeAdCallback);
    }

	private void showAdByGameRequest(final String callbackFunctionName, final String noAdCallback,String firebaseParam,final String closeAdCallback) {

		bGameRequestAd = true;
        mFirebaseParam = firebaseParam;
		showAdIfAvailable(callbackFunctionName,noAdCallback,closeAdCallback);
	}

    /**
     * isAdAvailableInAllAd picks the slot and rotates posList as a side effect, so it must run
     * before indexOfCanShowAd is read.
     */
    public void showAdIfAvailable(final String callbackFunctionName, final String noAdCallback,final String closeAdCallback) {

        if(isAdAvailableInAllAd()) {
            showCount++;
            FirebaseAnalyticsManager.JsCall_reportInformationWithParam("ad_3_award", "count", showCount);

			// If the chosen slot is mid-show, this returns without running any callback.
			if(isShowingAd[indexOfCanShowAd]) return;
			// The callbacks below act on this slot, even if indexOfCanShowAd moves meanwhile.
			final int index = indexOfCanShowAd;
			isShowingAd[index] = true;

			mRewardedAds[index].setFullScreenContentCallback(new FullScreenContentCallback() {
			            @Override
			            public void onAdDismissedFullScreenContent() {
							// Called when fullscreen content is dismissed.
                            mRewardedAds[index] = null;
							isShowingAd[index] = false;
							if (!"".equals(closeAdCallback)) {
                                Cocos2dxHelper.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString(closeAdCallback);
                                    }
                                });
                            }
							// Refills every empty, idle slot right after each close, including the
							// one just cleared, without resetting the round counters.
							loadAllAd();
							if(isNewPlayer)
							{
								FirebaseAnalyticsManager.JsCall_reportInformation("ad2_add_award");
							}else{
								FirebaseAnalyticsManager.JsCall_reportInformation("ad2_old_award");
							}
							FirebaseAnalyticsManager.JsCall_AdjustParam("6kn0lk");
			             }

			            @Override
			            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
			            // Called when fullscreen content failed to show.
                            mRewardedAds[index] = null;
							isShowingAd[index] = false;
							if (!"".equals(noAdCallback)) {
                                Cocos2dxHelper.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString(noAdCallback);
                                    }
                                });
                            }
							// After a failed show, the noAdCallback has been queued and all empty
							// slots are refilled.
							loadAllAd();
			            }

			            @Override
			            public void onAdShowedFullScreenContent() {
			                // Called when fullscreen content is shown.
                            isShowingAd[index] = true;
                            FirebaseAnalyticsManager.JsCall_reportInformation("ad_reward_impression");
			            }
			        });

           sendFireBaseKeyByGameRequest("_1");

			((Activity) currentActivity).runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
                    // The reward callback comes from this listener, not from the dismissal, so
                    // callbackFunctionName runs only if the user earns the reward. closeAdCallback
                    // runs separately on dismissal.
                    mRewardedAds[index].show((Activity) currentActivity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            if (!"".equals(callbackFunctionName)) {
                                Cocos2dxHelper.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString(callbackFunctionName);
                                    }
                                });
                            }
                        }
                    });
			    }});
        }
            else{
                if (!"".equals(noAdCallback)) {
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(noAdCallback);
                        }
                    });
                }
				// Resets the round counters so this reload is counted from zero. bFirstLoadAdGroup
				// is left unchanged, so a retry round happens only during the first round.
				countOfResult = 0;
				bLoadSucceed = false;
				loadAllAd();
			}
    }

    private boolean isAdAvailable(int index) { 	return mRewardedAds[index] != null;  }

	private void loadAllAd() {
		for(int i = 0; i < AD_ID_ARR.length; i++)
		{
			// Skips slots that are loaded or loading, the same checks fetchAd repeats.
			if (mRewardedAds[i] == null && !isLoadingAd[i]) {
					fetchAd(i);
			}
		}
	}

	public boolean isShowAd()
	{
		for(int i = 0; i < isShowingAd.length; i++){

			if(isShowingAd[i])
				return true;

		}
		return false;
	}

	/**
	 * Example: posList is [0, 1, 2, 3], slot 0 is empty and slot 1 is loaded. indexOfCanShowAd
	 * becomes 1, position 1 is removed and 1 is appended, giving [0, 2, 3, 1]. The rotation
	 * happens on every successful find.
	 */
	private boolean isAdAvailableInAllAd(){
		int index = -1;
		for(int i = 0; i < posList.size(); i++)
		{
			if(isAdAvailable(posList.get(i))) {
				indexOfCanShowAd = posList.get(i);
				index = i;
				break;
			}
		}
		if(index != -1){
			// Removes by position rather than by value; passing an Integer would select
			// remove(Object) instead.
			posList.remove(index);
			posList.add(indexOfCanShowAd);
		}
		if(index != -1)
		{
			return true;
		}
		return false;
	}
}
