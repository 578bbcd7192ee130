/*
 * Eager singleton that forwards each shown notification's data to analytics as a
 * notification_shown pair; the private constructor leaves getInstance as the only way to reach it.
 */
package tracking;

import analytics2.AnalyticsManager;

/** Records each push notification the app shows in analytics. */
public final class NotificationTracker {

    private static final NotificationTracker instance = new NotificationTracker();

    private NotificationTracker() {
    }

    public static NotificationTracker getInstance() {
        return instance;
    }

    public void onNotificationShown(String data) {
        AnalyticsManager.recordPair("notification_shown", data);
    }
}
