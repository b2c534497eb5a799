/*
 * Stand-in for the consent SDK, not served here. The form loads at once; once shown it stays open
 * until answer() gives the user's choice: PERSONALIZED, NON_PERSONALIZED, or UNKNOWN for a form
 * closed with no choice. The answer is stored as the consent status.
 */
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final ConsentInformation consentInformation;
    private final ConsentFormListener listener;

    private ConsentForm(Context context, ConsentFormListener listener) {
        consentInformation = ConsentInformation.getInstance(context);
        this.listener = listener;
    }

    public void load() {
        listener.onConsentFormLoaded();
    }

    public void show() {
        consentInformation.openForm = this;
        listener.onConsentFormOpened();
    }

    public void answer(ConsentStatus consentStatus) {
        consentInformation.openForm = null;
        consentInformation.setConsentStatus(consentStatus);
        listener.onConsentFormClosed(consentStatus, false);
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Keeps no option; the real builder adds a non-personalized choice to the form.
         */
        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(context, listener);
        }
    }
}
