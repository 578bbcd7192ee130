package com.facebook.appevents;

import android.content.Context;

/** Stand-in for the Facebook SDK's app-events logger (an ad and sign-in service outside this project). */
public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }
}
