/*
 * Callback contract for a session tracker: start, periodic reports, per-activity usage and end
 * carry session id and stamp, while pause and resume receive the Activity itself.
 */
package app.lifecycle;

import android.app.Activity;

/** What the app-session tracker reports. */
public interface LifecycleListener {

    void onSessionStart();

    void onPeriodicReport(String sessionId, long sessionStamp, long lastReportTime, long delta);

    void onActivityUsage(String sessionId, long sessionStamp, String activity, long startTime, long duration);

    void onSessionEnd(String sessionId, long sessionStamp, long duration);

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);

    void onAllActivitiesPaused();
}
