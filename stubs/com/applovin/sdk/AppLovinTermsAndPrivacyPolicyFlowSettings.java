package com.applovin.sdk;

import android.net.Uri;

/** Stand-in for AppLovin MAX (an ad service outside this project): whether the SDK asks for consent to its terms and privacy policy at start. */
public class AppLovinTermsAndPrivacyPolicyFlowSettings {

    private boolean enabled;
    private Uri privacyPolicyUri;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPrivacyPolicyUri(Uri uri) {
        this.privacyPolicyUri = uri;
    }

    public Uri getPrivacyPolicyUri() {
        return privacyPolicyUri;
    }
}
