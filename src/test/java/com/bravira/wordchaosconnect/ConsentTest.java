/*
 * Checks how MainActivity's startup consent flow, run against the consent stub, chooses between
 * personalized and non-personalized ad requests. Each test may set the stored status, the region
 * or an update failure before starting the activity, and may then answer the open form. It then
 * inspects the AdMob extras of a fresh interstitial request.
 */
package com.bravira.wordchaosconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * The stub keeps one instance per application, so settings made here are what the activity
     * sees when it starts.
     */
    private final ConsentInformation consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The AdMob extras of the next ad request: null for personalized ads. */
    private static Bundle adMobExtrasOfNextRequest(MainActivity activity) {
        activity.loadInterstitialAd();
        List<AdRequest> requests = FullScreenAd.getLoadRequests(InterstitialAd.class);
        // The stub records a request at the load call itself, so the last entry is the one just
        // made.
        return requests.get(requests.size() - 1).getNetworkExtrasBundle(AdMobAdapter.class);
    }

    private static void assertNonPersonalized(MainActivity activity) {
        // An npa value of "1" in the AdMob extras marks a request as non-personalized.
        assertEquals("1", adMobExtrasOfNextRequest(activity).getString("npa"));
    }

    @Test
    public void answeringPersonalizedInTheFormGivesPersonalizedAds() {
        MainActivity activity = start();
        consent.getOpenForm().answer(ConsentStatus.PERSONALIZED);

        assertNull(consent.getOpenForm());
        // Answering stores the status and closes the form, and the next request then carries no
        // AdMob extras.
        assertNull(adMobExtrasOfNextRequest(activity));
    }

    @Test
    public void aFormClosedWithNoChoiceLeavesAdsNonPersonalized() {
        MainActivity activity = start();
        consent.getOpenForm().answer(ConsentStatus.UNKNOWN);

        assertNonPersonalized(activity);
    }

    @Test
    public void aStoredChoiceIsUsedWithNoForm() {
        consent.setConsentStatus(ConsentStatus.PERSONALIZED);
        MainActivity activity = start();

        assertNull(consent.getOpenForm());
        assertNull(adMobExtrasOfNextRequest(activity));
    }

    @Test
    public void outsideTheEeaAdsArePersonalized() {
        // Outside the EEA, even a stored non-personalized choice gives personalized requests.
        consent.setRequestLocationInEeaOrUnknown(false);
        consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED);

        assertNull(adMobExtrasOfNextRequest(start()));
    }

    @Test
    public void aFailedUpdateShowsNoFormAndLeavesAdsNonPersonalized() {
        consent.setUpdateFailure("offline");
        MainActivity activity = start();

        assertNull(consent.getOpenForm());
        assertNonPersonalized(activity);
    }
}
