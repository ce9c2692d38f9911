/*
 * Lazily created singleton that wraps FirebaseAnalytics on the application context.
 * logButtonClick() sends a buttons_clicked event whose button_name parameter names the clicked
 * element, as the ad listeners do with banner_ads and interstitial_ads.
 */
package com.renrotro.howtodrawanimals.helpers;

import android.os.Bundle;

import com.renrotro.howtodrawanimals.app.AppInstance;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {
    private static Analytics instance;
    private final FirebaseAnalytics analytics;

    private Analytics() {
        this.analytics = FirebaseAnalytics.getInstance(AppInstance.getInstance());
    }

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    private void logEvent(String event, Bundle params) {
        this.analytics.logEvent(event, params);
    }

    public void logButtonClick(String buttonName) {
        Bundle params = new Bundle();
        params.putString("button_name", buttonName);
        logEvent("buttons_clicked", params);
    }
}
