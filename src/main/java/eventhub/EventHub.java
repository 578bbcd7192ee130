package eventhub;

import android.app.Application;
import android.util.Log;

import analytics2.AnalyticsManager;

/** The app's analytics events at the start: starts analytics, opens the reporters' session, sends on an attribution. */
public class EventHub {

    private static final EventHub instance = new EventHub();

    public static EventHub getInstance() {
        return instance;
    }

    public void init(Application app) {
        AnalyticsManager.initWithDefaults(app);
        Log.i("EventHub", "analytics started");
    }

    /** Opens a session on the analytics reporters. */
    public void start() {
        AnalyticsManager.flushAll();
    }

    /** An attribution arrived: the queued events go out with it. */
    public void onAttribution() {
        AnalyticsManager.dispatchPending();
    }
}
