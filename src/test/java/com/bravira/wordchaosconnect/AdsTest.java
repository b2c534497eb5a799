/*
 * Checks how MainActivity loads and shows interstitial and rewarded ads against the ad stubs. The
 * stubs record each load request and answer it only when the main looper runs. Each test counts
 * requests as offsets from a baseline, idles the looper to deliver answers, and reads the rewards
 * that ShadowMainActivity records.
 */
package com.bravira.wordchaosconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravira.wordchaosconnect.host.ShadowMainActivity;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * The request lists are static and may already hold loads from setup or from earlier tests, so
     * each count is checked as an offset from this value.
     */
    private final int interstitialLoads = interstitialLoads();

    private static int interstitialLoads() {
        return FullScreenAd.getLoadRequests(InterstitialAd.class).size();
    }

    private static void runUiThread() {
        // Runs every task queued on the main looper, including posted activity calls and the
        // stubs' load answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anInterstitialLoadsOnceAndShowsOnce() {
        activity.showInterstitialAd();
        activity.loadInterstitialAd();
        activity.loadInterstitialAd();
        runUiThread();
        activity.loadInterstitialAd();
        // Both early loads give one request while it is pending, and the load after the answer
        // finds an ad already held, so there is one request in all.
        assertEquals(interstitialLoads + 1, interstitialLoads());

        activity.showInterstitialAd();
        activity.loadInterstitialAd();
        // Showing uses up the held ad, so this load makes the second request.
        assertEquals(interstitialLoads + 2, interstitialLoads());
    }

    @Test
    public void aFailedInterstitialLoadCanBeRetried() {
        FullScreenAd.failNextLoad(InterstitialAd.class);
        activity.loadInterstitialAd();
        runUiThread();
        activity.loadInterstitialAd();

        // Once the failure is delivered, the retry must make a second request.
        assertEquals(interstitialLoads + 2, interstitialLoads());
    }

    @Test
    public void aRewardedVideoHandsItsRewardToTheGame() {
        RewardedAd.setRewardAmount(25);
        activity.loadRewardedVideoAd();
        runUiThread();
        assertTrue(activity.isRewardedVideoAdLoaded());

        activity.showRewardedVideoAd();
        assertTrue(activity.isRewarded());
        assertFalse(activity.isRewardedVideoAdLoaded());
        assertEquals(List.of(25), ShadowMainActivity.getRewards());

        activity.showRewardedVideoAd();
        // With no new load there is no ad, so a second show earns nothing and records no reward.
        assertFalse(activity.isRewarded());
        assertEquals(List.of(25), ShadowMainActivity.getRewards());
    }

    @Test
    public void callsFromTheGameThreadRunOnTheUiThread() throws InterruptedException {
        Thread gameThread = new Thread(activity::loadRewardedVideoAd);
        gameThread.start();
        gameThread.join();
        // A call from another thread is only queued until the main looper runs.
        assertFalse(activity.isRewardedVideoAdLoaded());

        runUiThread();
        assertTrue(activity.isRewardedVideoAdLoaded());
    }
}
