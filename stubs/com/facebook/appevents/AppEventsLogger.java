package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for the Facebook SDK's app-events logger (an ad and sign-in service outside this project). */
public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /** logEvent(name, valueToSum, parameters) */
    public void p(String eventName, double valueToSum, Bundle parameters) {
        Log.i("AppEventsLogger", eventName + " " + valueToSum + " " + parameters);
    }

    /** logEvent(name, parameters) */
    public void q(String eventName, Bundle parameters) {
        Log.i("AppEventsLogger", eventName + " " + parameters);
    }

    public void logEvent(String eventName, Bundle parameters) {
        q(eventName, parameters);
    }

    /** logEvent(name) */
    public void n(String eventName) {
        Log.i("AppEventsLogger", eventName);
    }
}
