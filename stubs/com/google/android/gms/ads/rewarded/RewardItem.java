// Stand-in for the Google Mobile Ads service (not rebuilt): the reward a user earned; the app
// reads nothing of it.
package com.google.android.gms.ads.rewarded;

public class RewardItem {}
