/* Stand-in for the ad SDK, not served here; FullScreenAd does its work. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        load(InterstitialAd.class, adRequest, loadCallback, InterstitialAd::new);
    }

    public void show(Activity activity) {
        show(() -> { });
    }
}
