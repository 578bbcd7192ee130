package com.applovin.sdk;

import android.content.Context;

/** Stand-in for AppLovin MAX (an ad service outside this project): the SDK's settings. */
public class AppLovinSdkSettings {

    private final AppLovinTermsAndPrivacyPolicyFlowSettings termsFlow = new AppLovinTermsAndPrivacyPolicyFlowSettings();
    private boolean verboseLogging;

    public AppLovinSdkSettings(Context context) {
    }

    public AppLovinTermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() {
        return termsFlow;
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
