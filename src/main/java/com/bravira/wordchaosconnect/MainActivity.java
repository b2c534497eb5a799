/*
 * Hosts a native game in a full-screen NativeActivity and gives the native code functions for
 * loading and showing ads. On creation it hides the system bars and asks the consent library for
 * the user's consent status, which sets whether personalised ads may be used; every ad request
 * built later reads that flag. Interstitial and rewarded ads follow the same cycle: a load call
 * fetches one ad on the UI thread, a show call displays it, and showing, dismissing or failing to
 * show clears the held ad so the next load can fetch another. A rewarded view sets a flag and
 * calls back into the native library with the reward amount.
 */
package com.bravira.wordchaosconnect;

import android.app.NativeActivity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class MainActivity extends NativeActivity {
    private ConsentForm m_consentForm;
    private InterstitialAd m_interstitialAd;
    private RewardedAd m_rewardedVideoAd;
    /**
     * Starts false, so requests made before the consent answer arrives ask for non-personalised
     * ads.
     */
    private boolean m_usePersonalizedAds = false;
    /**
     * Stops a second interstitial load from starting while one is in flight; load success and load
     * failure both clear it.
     */
    private boolean m_isInterstitialAdLoading = false;
    /**
     * Reset at each show call and set only when the user earns the reward, so isRewarded reports
     * whether the latest show earned one.
     */
    private boolean m_isRewarded = false;
    private boolean m_isRewardedVideoAdLoading = false;

    static {
        // Loads the native game library when the class is first initialised, before any native
        // method such as onRewardedHandler can be called.
        System.loadLibrary("WordChaosConnect");
    }

    private void hideSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // Immersive sticky mode hides the status and navigation bars, and a swipe shows them
            // only briefly; the layout flags keep the content laid out as if the bars were absent.
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideSystemUI();

            /* If the system bars reappear, hide them again. */
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // A cleared fullscreen flag means the bars came back, so immersive mode is
                    // applied again.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        hideSystemUI();

                    }
                }
            });
        }

        // The consent lookup answers asynchronously; any ad loaded before it answers uses the
        // non-personalised default.
        getConsentInfo();

        // Registers one device as a test device, so ad requests from it receive test ads.
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList("E70C55E6A3ECA0A7B57069282D516F85")).build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the whole process after teardown, so a later launch starts a fresh process and
        // loads the native library again.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus returns after dialogs or app switches, which can bring the bars back; hiding them
        // here restores immersive mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            hideSystemUI();
        }
    }

    private void showConsentForm() {
        // Stays null if parsing throws, and the form builder then receives null as its privacy
        // link.
        URL privacyUrl = null;

        try {
            privacyUrl = new URL("http://privacy.example");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        m_consentForm = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                // The form can only be shown once loading has finished, so it is shown from this
                // callback rather than straight after load().
                m_consentForm.show();
            }

            @Override
            public void onConsentFormError(String errorDescription) {
            }

            @Override
            public void onConsentFormOpened() {
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Any choice other than personalised, including non-personalised, turns
                // personalised ads off for later requests.
                m_usePersonalizedAds = consentStatus == ConsentStatus.PERSONALIZED;
            }
        }).withNonPersonalizedAdsOption().build();

        // Starts the asynchronous load; onConsentFormLoaded then shows the form.
        m_consentForm.load();
    }

    private void getConsentInfo() {
        String [] publisherIds = {"pub-0000000000000000"};
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // The result arrives in the listener; if the update fails, m_usePersonalizedAds keeps its
        // current value.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                /* User's consent status successfully updated. */
                boolean inEEA = ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown();

                // Inside the EEA or at an unknown location, only an explicit personalised consent
                // enables personalised ads; an UNKNOWN status also opens the form, whose result
                // can change the flag later.
                if (inEEA) {
                    /* User is in the EEA or the location is unknown. */
                    m_usePersonalizedAds = consentStatus == ConsentStatus.PERSONALIZED;

                    /* Ask for consent if no choice is known yet. */
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        showConsentForm();
                    }
                }
                else {
                    /* User isn't in the EEA. */
                    m_usePersonalizedAds = true;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                /* User's consent status failed to update. */
            }
        });
    }

    /**
     * Builds a plain request when personalised ads are allowed; otherwise it adds the AdMob
     * network extra npa set to 1, which asks for non-personalised ads.
     */
    private AdRequest getAdRequest() {
        AdRequest adRequest;

        if (m_usePersonalizedAds) {
            adRequest = new AdRequest.Builder().build();
        }
        else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().
                    addNetworkExtrasBundle(AdMobAdapter.class, extras).
                    build();
        }

        return adRequest;
    }

    public void loadInterstitialAd() {
        // Posts the work to the UI thread, so the checks on the ad fields and the start of the
        // load all happen on that one thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the request if an ad is already held or a load is pending, so repeated
                // calls fetch at most one ad.
                if (m_interstitialAd == null && !m_isInterstitialAdLoading) {
                    m_isInterstitialAdLoading = true;

                    InterstitialAd.load(MainActivity.this, getString(R.string.admob_interstitial_id), getAdRequest(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            m_interstitialAd = interstitialAd;
                            m_isInterstitialAdLoading = false;

                            // Each full-screen outcome drops the reference because an interstitial
                            // is used once; the next loadInterstitialAd call then fetches a new
                            // one.
                            m_interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    m_interstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    m_interstitialAd = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    m_interstitialAd = null;
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            m_interstitialAd = null;
                            m_isInterstitialAdLoading = false;
                        }
                    });
                }
            }
        });
    }

    public void showInterstitialAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if no ad has finished loading, so callers must call
                // loadInterstitialAd first and wait for it to complete.
                if (m_interstitialAd != null) {
                    m_interstitialAd.show(MainActivity.this);
                }
            }
        });
    }

    public void loadRewardedVideoAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the same single-load guard as the interstitial path, with its own loading
                // flag.
                if (m_rewardedVideoAd == null && !m_isRewardedVideoAdLoading) {
                    m_isRewardedVideoAdLoading = true;

                    RewardedAd.load(MainActivity.this, getString(R.string.admob_rewarded_video_id), getAdRequest(), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            m_rewardedVideoAd = rewardedAd;
                            m_isRewardedVideoAdLoading = false;

                            m_rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    m_rewardedVideoAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    m_rewardedVideoAd = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    m_rewardedVideoAd = null;
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            m_rewardedVideoAd = null;
                            m_isRewardedVideoAdLoading = false;
                        }
                    });
                }
            }
        });
    }

    public void showRewardedVideoAd() {
        // Cleared on the calling thread before the show is queued, so a reward from an earlier
        // show can't be read as this one's.
        m_isRewarded = false;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_rewardedVideoAd != null) {
                    m_rewardedVideoAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            m_isRewarded = true;
                            // Passes the reward amount to the native game through the JNI method.
                            onRewardedHandler(rewardItem.getAmount());
                        }
                    });
                }
            }
        });
    }

    public boolean isRewarded() {
        return m_isRewarded;
    }

    /**
     * True only between a successful load and the ad being shown, dismissed or failing to show.
     */
    public boolean isRewardedVideoAdLoaded() {
        return m_rewardedVideoAd != null;
    }

    /**
     * Implemented in the native library loaded in the static block; the reward listener calls it
     * on the UI thread.
     */
    private static native void onRewardedHandler(int rewardAmount);
}
