/*
 * Stand-in for the consent SDK, not served here. One per app: it holds the stored status, whether
 * the user is in the EEA or unknown (no location lookup here), and a failure for the next update.
 */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;

    private final Context appContext;
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private boolean requestLocationInEeaOrUnknown = true;
    private String updateFailure;
    ConsentForm openForm;

    private ConsentInformation(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new ConsentInformation(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Answers at once on the caller's thread; the real SDK answers after a network request.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        if (updateFailure != null) {
            listener.onFailedToUpdateConsentInfo(updateFailure);
        } else {
            listener.onConsentInfoUpdated(consentStatus);
        }
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return requestLocationInEeaOrUnknown;
    }

    public void setRequestLocationInEeaOrUnknown(boolean requestLocationInEeaOrUnknown) {
        this.requestLocationInEeaOrUnknown = requestLocationInEeaOrUnknown;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    public void setUpdateFailure(String errorDescription) {
        updateFailure = errorDescription;
    }

    /** The form shown and not yet answered, or null. */
    public ConsentForm getOpenForm() {
        return openForm;
    }
}
