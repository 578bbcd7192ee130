package app.identity;

import payload.EventPayload;

/** An event reporter: takes queued events and the app's session and foreground changes. */
public interface AnalyticsReporter {

    void enqueueEvent(String eventName, EventPayload eventPayload, boolean flushEvents);

    void onSessionStart();

    void onSessionEnd();

    void onAppBackground();

    void onAppForeground();

    void onNetworkChanged();

    void setEnabled(boolean enabled);
}
