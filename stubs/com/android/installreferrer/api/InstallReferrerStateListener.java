package com.android.installreferrer.api;

/** Stand-in for the Play Install Referrer library's connection listener. */
public interface InstallReferrerStateListener {

    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
