/*
 * Fires two one-time install-anniversary events, one to Firebase Analytics and one through
 * AdjustTracker, each only while the whole-hour count since install is above 24 and at most 48.
 * The install time is kept in a long preference that hoursSinceInstall writes on its first call. A
 * boolean preference per event stops it from repeating. The Firebase event needs initAnalytics to
 * have created the analytics instance first; the Adjust event does not.
 */
package ads.manager;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.bootstrap.AppConfig;
import app.bootstrap.AppState;
import app.util.AppHelper;
import analytics.AdjustTracker;
import codec.StringDecoder;

public class DailyEventReporter {
    private final String eventKey = StringDecoder.decode(new byte[]{}, "");

    /**
     * Preference keys decoded once when the class loads; the two flag keys record that each event
     * was sent, so each fires at most once per install.
     */
    private static String firstDayFlagKey = "";
    private static String secondDayFlagKey = "";
    private static String installTimeKey = "";

    static {
        firstDayFlagKey = StringDecoder.decode(new byte[]{}, "");
        secondDayFlagKey = StringDecoder.decode(new byte[]{}, "");
        installTimeKey = StringDecoder.decode(new byte[]{}, "");
    }


    private static final DailyEventReporter instance = new DailyEventReporter();

    public static DailyEventReporter getInstance() {
        return instance;
    }

    private DailyEventReporter() {
    }

    public boolean enabled = false;
    /**
     * Stays null unless initAnalytics runs while AppConfig.isStateOff() is true; while null,
     * sendFirstDayEvent returns without logging or setting its flag.
     */
    private FirebaseAnalytics analytics = null;

    private void sendFirstDayEvent() {
        if (analytics == null) {
            return;
        }

        // Each check reads the install time again; the first read may store it
        if (hoursSinceInstall() <= 24 || hoursSinceInstall() > 48) {
            return;
        }

        if (AppHelper.getBooleanPref(AppState.getApplication(), firstDayFlagKey, false)) {
            return;
        }

        analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
        AppHelper.putBooleanPref(AppState.getApplication(), firstDayFlagKey, true);
    }

    /**
     * Truncates both timestamps to whole hours before subtracting, so the result can exceed
     * elapsed time: install at 3,599,999 ms (hour 0) and now 3,600,000 ms (hour 1) gives 1 after
     * one millisecond. With no stored time it stores now and returns 0.
     */
    private int hoursSinceInstall() {
        long pref = AppHelper.getLongPref(AppState.getApplication(),
                installTimeKey, 0);
        long now = System.currentTimeMillis();
        if (pref == 0) {
            StringDecoder.decode(new byte[]{}, "");
            AppHelper.putLongPref(AppState.getApplication(), installTimeKey, now);
            pref = now;
        }
        return (int) (now / (60 * 60 * 1000)) -
                (int) (pref / (60 * 60 * 1000));
    }

    /**
     * Uses the same 24-48 hour window as sendFirstDayEvent but does not depend on analytics, so it
     * can fire even when the Firebase event cannot.
     */
    public void sendSecondDayEvent() {

        if (hoursSinceInstall() <= 24 || hoursSinceInstall() > 48) {
            return;
        }

        if (AppHelper.getBooleanPref(AppState.getApplication(), secondDayFlagKey, false)) {
            return;
        }

        AdjustTracker.trackNamedEvent(StringDecoder.decode(new byte[]{}, ""));

        AppHelper.putBooleanPref(AppState.getApplication(), secondDayFlagKey, true);
    }


    public void initAnalytics() {
        if (AppConfig.isStateOff() ) {
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(AppState.getApplication());
            }
        }
    }

    /**
     * Calling the first-day check first lets its reads store a missing install time before the
     * second check runs.
     */
    public void sendDayEvents() {
        sendFirstDayEvent();
        sendSecondDayEvent();
    }
}
