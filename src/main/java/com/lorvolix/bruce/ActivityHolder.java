package com.lorvolix.bruce;

import android.app.Activity;

/** Holds the game's current activity for the bridge code. */
public final class ActivityHolder {

    public static Activity activity;

    private ActivityHolder() {
    }

    public static void attach(Activity current) {
        activity = current;
    }

    public static void runOnUiThread(Runnable action) {
        activity.runOnUiThread(action);
    }
}
