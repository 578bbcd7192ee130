package com.google.android.play.core.appupdate;

import android.content.Context;

/**
 * Stand-in for Play Core's app-update manager (an app-store service outside this project): built on the
 * app's context; with no Play Store here it offers no update.
 */
public class AppUpdateManager {

    public AppUpdateManager(Context context) {
    }
}
