/* Stand-in for the ad SDK, not served here; FullScreenAd does its work. An ad gives the amount set last. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    private static int rewardAmount;

    private final int amount = rewardAmount;

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        load(RewardedAd.class, adRequest, loadCallback, RewardedAd::new);
    }

    public static void setRewardAmount(int amount) {
        rewardAmount = amount;
    }

    public void show(Activity activity, OnUserEarnedRewardListener userEarnedRewardListener) {
        // Always rewards; real ads reward only when watched.
        show(() -> userEarnedRewardListener.onUserEarnedReward(() -> amount));
    }
}
