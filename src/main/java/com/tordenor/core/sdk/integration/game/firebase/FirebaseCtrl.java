/*
 * A single shared instance logs purchase events with their value, stores the lifetime-value user
 * property, and logs the push token once it is fetched. init must run before trackBillEvent or
 * onUpdateLtv24HJson, because both use the FirebaseAnalytics handle that init takes from the
 * application held in AppState.
 */
package com.tordenor.core.sdk.integration.game.firebase;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import app.bootstrap.AppState;

/** The app's Firebase wrapper: purchase and lifetime-value analytics, and the push token. */
public class FirebaseCtrl {

    private static final String TAG = "FirebaseCtrl";
    private static final FirebaseCtrl instance = new FirebaseCtrl();
    private FirebaseAnalytics analytics;

    public static FirebaseCtrl getInstance() {
        return instance;
    }

    public void init() {
        analytics = FirebaseAnalytics.getInstance(AppState.getApplication());
    }

    public void requireFirebaseToken() {
        // The token arrives asynchronously and only a successful fetch is logged; a failed fetch
        // goes unreported.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> Log.i(TAG, "push token " + token));
    }

    public void trackBillEvent(String purchaseType, double value) {
        Bundle params = new Bundle();
        params.putDouble("value", value);
        // The purchase type is used as the event name itself, so each type is logged as its own
        // event with one double "value" parameter.
        analytics.logEvent(purchaseType, params);
    }

    public void onUpdateLtv24HJson(String json) {
        // The JSON text is stored whole as the property's value.
        analytics.setUserProperty("ltv_24h", json);
    }
}
