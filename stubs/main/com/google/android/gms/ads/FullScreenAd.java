/*
 * Stand-in for the ad service, not rebuilt here; the stand-ins' own class, shared by InterstitialAd
 * and RewardedAd. Each load is recorded with its request and answers later on the main looper, with
 * a new ad or, when asked for, a failure.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public abstract class FullScreenAd {
    private static final Map<Class<?>, List<AdRequest>> loadRequests = new HashMap<>();
    private static final Set<Class<?>> failingNextLoad = new HashSet<>();

    private FullScreenContentCallback fullScreenContentCallback;

    protected static <AdT> void load(Class<AdT> kind, AdRequest adRequest, AdLoadCallback<AdT> loadCallback, Supplier<AdT> newAd) {
        getLoadRequests(kind).add(adRequest);
        boolean fails = failingNextLoad.remove(kind);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fails) {
                loadCallback.onAdFailedToLoad(new LoadAdError());
            } else {
                loadCallback.onAdLoaded(newAd.get());
            }
        });
    }

    /** The requests of the loads of this kind of ad so far, oldest first. */
    public static List<AdRequest> getLoadRequests(Class<?> kind) {
        return loadRequests.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    public static void failNextLoad(Class<?> kind) {
        failingNextLoad.add(kind);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** The user watches the ad to the end, then closes it. */
    protected void show(Runnable watchedToTheEnd) {
        // Fails with no callback set; the real SDK shows an ad without one.
        fullScreenContentCallback.onAdShowedFullScreenContent();
        watchedToTheEnd.run();
        fullScreenContentCallback.onAdDismissedFullScreenContent();
    }
}
