package tracking;

import android.os.SystemClock;

import analytics2.AnalyticsManager;

/** Records the login with the game server in analytics: how long it took, its errors and the server's upgrade prompt. */
public final class Tracker {

    private static final Tracker instance = new Tracker();

    private long started;

    private Tracker() {
    }

    public static Tracker getInstance() {
        return instance;
    }

    public void reset() {
        started = SystemClock.elapsedRealtime();
    }

    public void flushSession() {
        AnalyticsManager.recordValue("login_time", (int) (SystemClock.elapsedRealtime() - started));
    }

    public void onLoginError(String message) {
        AnalyticsManager.recordPair("login_error", message);
    }

    public void recordUpgradePrompt(String message, boolean force, String packageName, String url) {
        AnalyticsManager.recordPair(force ? "upgrade_forced" : "upgrade_offered", packageName + " " + url);
    }
}
