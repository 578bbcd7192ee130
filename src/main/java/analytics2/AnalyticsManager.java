/*
 * Routes tracking calls from the app, through static state, to up to two reporters. The primary
 * reporter is chosen once in initialize, and the optional secondary is created by initSecondary.
 * Public record methods check for a primary, reject empty keys, wrap their input in an event
 * object and pass it to dispatchRecord, which enqueues it on the primary with an instant flag.
 * JSON events go through dispatchJson instead, which uses the primary when ReadyCheck reports
 * ready and otherwise forwards only one matching endpoint to the secondary. A SessionTracker
 * registered in initialize calls back into this class on session start, pause, end and periodic
 * reports.
 */
package analytics2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.identity.AppUtils;
import app.identity.AnalyticsReporter;
import app.identity.StoredValues;
import app.session.SessionTracker;
import analytics.AdjustTracker;
import codec.StringDecoder;
import events.AttributeEvent;
import events.FullEvent;
import events.JsonEvent;
import events.MapEvent;
import events.PairEvent;
import events.UrlEvent;
import events.UserAttributeEvent;
import events.ValueEvent;
import app.lifecycle.LifecycleListener;
import app.util.TimingTracker;
import payload.EventPayload;
import payload.FlushRecord;

/**
 * Static entry point for tracking operations.
 * Delegates to a primary reporter (MainBackend or FallbackBackend) and an optional
 * secondary reporter (RetryReporter), and listens to session lifecycle callbacks.
 */
public class AnalyticsManager {

    /**
     * Created in initialize; startSessionTracker does nothing while this is null.
     */
    private static SessionTracker lifecycleMonitor;
    /**
     * Set at most once by initialize and never cleared here. A non-null value is the guard against
     * repeated initialization. While it is null, most public methods log an error and return.
     */
    private static AnalyticsReporter primaryReporter;
    /**
     * Only initSecondary creates this, and every use is null-checked, so the class works with the
     * primary alone.
     */
    private static AnalyticsReporter secondaryReporter;
    /**
     * Tag shared by every Log.e and DebugLog call in this class.
     */
    private static String logTag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Full initialization: sets keys, starts session tracking, creates backends.
     */
    public static void initialize(Application app, String key) {
        // The context is stored before the early return, so a repeated call still replaces the
        // application context even though nothing else is redone.
        AppContext.setAppContext(app);
        // A primary already exists, so initialization has run. Returning here keeps a single
        // SessionTracker and a single reporter.
        if (primaryReporter != null) return;

        // The key must be stored before useMainBackend runs further down, because that check reads
        // it through ApiPaths.keyMatches.
        ApiPaths.setCurrentKey(key);
        StringDecoder.decode(new byte[]{}, "");
        // Saves the current wall-clock time in milliseconds as a stored long when initialization
        // proceeds.
        AppUtils.saveLong(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());

        // Any failure while building or registering the tracker is swallowed. If the constructor
        // throws, lifecycleMonitor stays null and startSessionTracker later does nothing.
        try {
            lifecycleMonitor = new SessionTracker();
            // The listener is registered before primaryReporter is assigned further down.
            // Callbacks that arrive in between therefore meet the null checks inside each method.
            lifecycleMonitor.initialize(app, new LifecycleListener() {
                @Override
                public void onSessionStart() { resumeTracking(); }

                @Override
                public void onAllActivitiesPaused() {
                    // Once every activity is paused, each existing reporter is told the app went
                    // to the background, primary first.
                    if (primaryReporter != null) primaryReporter.onAppBackground();
                    if (secondaryReporter != null) secondaryReporter.onAppBackground();
                }

                @Override
                public void onSessionEnd(String sessionId, long sessionDuration, long totalTime) {
                    // Each report runs in its own try block, so a failure in the timing report
                    // does not prevent the JSON event below.
                    try {
                        // The long total is narrowed with an int cast, which keeps only its low 32
                        // bits. A value above Integer.MAX_VALUE wraps to a negative number.
                        TimingTracker.reportDuration(
                            AppContext.getAppContext(),
                            StringDecoder.decode(new byte[]{}, ""),
                            new HashMap<>(), (int) totalTime);
                    } catch (Exception e) { e.printStackTrace(); }

                    try {
                        // Collects the session total together with battery pair values, battery
                        // level, network name, storage, boot time and app version code and name.
                        // The object is recorded through recordJsonEvent with immediate=false. On
                        // Android, JSONObject.put with a null value removes the key instead of
                        // storing it.
                        JSONObject info = new JSONObject();
                        info.put(StringDecoder.decode(new byte[]{}, ""), totalTime);
                        // The raw Pair's first and second fields are stored under two separate
                        // keys.
                        Pair battery = DeviceInfo.getBatteryInfo(AppContext.getAppContext());
                        info.put(StringDecoder.decode(new byte[]{}, ""), battery.first);
                        info.put(StringDecoder.decode(new byte[]{}, ""), battery.second);
                        info.put(StringDecoder.decode(new byte[]{}, ""), DeviceInfo.getBatteryLevel(AppContext.getAppContext()));
                        info.put(StringDecoder.decode(new byte[]{}, ""), DeviceInfo.getNetworkName(AppContext.getAppContext()));
                        info.put(StringDecoder.decode(new byte[]{}, ""), DeviceInfo.getStorageInfo());
                        info.put(StringDecoder.decode(new byte[]{}, ""), DeviceInfo.getBootTimeMillis());
                        info.put(StringDecoder.decode(new byte[]{}, ""), AppInfo.getVersionCode(AppContext.getAppContext()));
                        info.put(StringDecoder.decode(new byte[]{}, ""), AppInfo.getVersionName(AppContext.getAppContext()));
                        recordJsonEvent(StringDecoder.decode(new byte[]{}, ""), info);
                    } catch (Exception e) { e.printStackTrace(); }
                }

                @Override
                public void onPeriodicReport(String activityName, long duration, long timestamp, long quantity) {
                    try {
                        // Receives the quantity cast to int, with the same 32-bit narrowing as the
                        // session-end report.
                        TimingTracker.reportDuration(
                            AppContext.getAppContext(),
                            StringDecoder.decode(new byte[]{}, ""),
                            new HashMap<>(), (int) quantity);
                    } catch (Exception e) { e.printStackTrace(); }

                    try {
                        // Failures here are ignored without printing, unlike the report above.
                        TimingTracker.endTiming(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""));
                    } catch (Exception e) { }

                    try {
                        JSONObject info = new JSONObject();
                        info.put(StringDecoder.decode(new byte[]{}, ""), activityName);
                        info.put(StringDecoder.decode(new byte[]{}, ""), duration);
                        info.put(StringDecoder.decode(new byte[]{}, ""), timestamp);
                        // Division by 1000.0 keeps the fraction. For example, a quantity of 2500
                        // is stored as 2.5, where integer division would give 2.
                        info.put(StringDecoder.decode(new byte[]{}, ""), quantity / 1000.0);
                        // Sent with immediate=true, whereas the session-end event goes through
                        // recordJsonEvent with immediate=false.
                        recordJsonEventExt(StringDecoder.decode(new byte[]{}, ""), info, true);
                        StringDecoder.decode(new byte[]{}, "");
                    } catch (Exception e) { }
                }

                // Usage and per-activity pause and resume callbacks are deliberately empty. Only
                // the session-level callbacks above produce reports.
                @Override
                public void onActivityUsage(String activityName, long duration, String launchMode, long userHasLeftAt, long startTime) { }

                @Override
                public void onActivityPaused(Activity activity) { }

                @Override
                public void onActivityResumed(Activity activity) { }
            });
        } catch (Exception e) { }

        try {
            // The choice depends on the key stored at the start of initialize. A failure while
            // constructing either backend leaves primaryReporter null, so every guarded method
            // keeps logging errors.
            if (useMainBackend()) {
                primaryReporter = new MainBackend();
                StringDecoder.decode(new byte[]{}, "");
            } else {
                primaryReporter = new FallbackBackend();
                StringDecoder.decode(new byte[]{}, "");
            }
        } catch (Exception e) { }
        // Runs even if tracker setup failed, because startSessionTracker checks for a null tracker
        // itself.
        startSessionTracker(app);
    }

    /**
     * Called when the app returns to the foreground.
     */
    static void resumeTracking() { resumeAll(); }

    /** Notifies both reporters that the app is in the foreground. */
    private static void resumeAll() {
        StringDecoder.decode(new byte[]{}, "");
        // The primary is notified before the secondary; a missing reporter is skipped.
        if (primaryReporter != null) primaryReporter.onAppForeground();
        if (secondaryReporter != null) secondaryReporter.onAppForeground();
    }

    /** Calls onNetworkChanged on both reporters. */
    private static void notifyNetworkChanged() {
        StringDecoder.decode(new byte[]{}, "");
        if (primaryReporter != null) primaryReporter.onNetworkChanged();
        if (secondaryReporter != null) secondaryReporter.onNetworkChanged();
    }

    /** Starts the session tracker and records the start events. */
    public static void startSessionTracker(Context ctx) {
        // Calling this before initialize has created the tracker is a no-op, so no start events
        // are recorded.
        if (lifecycleMonitor != null) {
            lifecycleMonitor.start(ctx);
            try {
                // Double-brace initialization builds an anonymous HashMap subclass holding two
                // decoded entries.
                Map<String, Object> params = new HashMap<String, Object>() {{
                    put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }};
                // Sent with immediate=false. A failure here is printed and does not stop the
                // second event below.
                sendMapEvent(StringDecoder.decode(new byte[]{}, ""), params, false, false);
            } catch (Exception e) { e.printStackTrace(); }

            // The second start event carries no parameters and is sent with immediate=true.
            sendMapEvent(StringDecoder.decode(new byte[]{}, ""), null, true, false);
            try {
                TimingTracker.endTiming(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""));
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Stores the user id.
     */
    public static void setUserId(String userId) {
        // Unlike the record methods, this does not check primaryReporter. It does rely on the
        // context that initialize stores.
        AppUtils.saveString(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), userId);
    }

    /**
     * Sends an int value with instant=false.
     */
    public static void recordValue(String key, int value) {
        recordIntValue(key, value, false);
    }

    /**
     * Sends an int value, optionally instantly, and passes the key to the external tracker.
     */
    public static void recordIntValue(String key, int value, boolean isInstant) {
        // The primary check comes before the key check, so a missing primary logs an error even
        // when the key is empty.
        if (primaryReporter == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        if (TextUtils.isEmpty(key)) return;
        // Events are dispatched under a decoded type name, with the key and value wrapped in a
        // ValueEvent.
        dispatchRecord(StringDecoder.decode(new byte[]{}, ""), new ValueEvent(key, value), isInstant);
        // Only the key is passed to the external tracker, never the value. It is reached only
        // after the empty-key check.
        trackExternalEvent(key);
    }

    /**
     * Sends a key-value attribute pair.
     */
    public static void recordPair(String key, String val) {
        if (primaryReporter == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        if (TextUtils.isEmpty(key)) return;
        // Pairs are always sent with instant=true; the caller has no way to choose.
        dispatchRecord(StringDecoder.decode(new byte[]{}, ""), new PairEvent(key, val), true);
    }

    /** Builds a JSON payload for an event, adding device info for one op. */
    private static void sendEventPayload(String name, String op, double duration, String param1, String param2, String param3, String param4, String param5, String param6) {
        // Builds an inner object holding the op, name, parameters and duration, and wraps it in an
        // outer object next to one fixed decoded entry. The result goes out through sendRaw, so it
        // passes the ReadyCheck routing in dispatchJson. Every failure is printed and otherwise
        // ignored.
        try {
            JSONObject ts = new JSONObject();
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(new byte[]{}, ""), op);
            payload.put(StringDecoder.decode(new byte[]{}, ""), name);
            payload.put(StringDecoder.decode(new byte[]{}, ""), param1);
            payload.put(StringDecoder.decode(new byte[]{}, ""), param2);
            payload.put(StringDecoder.decode(new byte[]{}, ""), param3);
            payload.put(StringDecoder.decode(new byte[]{}, ""), param4);
            payload.put(StringDecoder.decode(new byte[]{}, ""), duration);
            payload.put(StringDecoder.decode(new byte[]{}, ""), param5);
            payload.put(StringDecoder.decode(new byte[]{}, ""), param6);
            // Device details are added only when op equals a decoded constant, ignoring case. A
            // null op never matches, because equalsIgnoreCase returns false for null.
            if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(op)) {
                Pair battery = DeviceInfo.getBatteryInfo(AppContext.getAppContext());
                payload.put(StringDecoder.decode(new byte[]{}, ""), battery.first);
                payload.put(StringDecoder.decode(new byte[]{}, ""), battery.second);
                payload.put(StringDecoder.decode(new byte[]{}, ""), DeviceInfo.getBatteryLevel(AppContext.getAppContext()));
                payload.put(StringDecoder.decode(new byte[]{}, ""), DeviceInfo.getNetworkName(AppContext.getAppContext()));
                payload.put(StringDecoder.decode(new byte[]{}, ""), DeviceInfo.getStorageInfo());
                payload.put(StringDecoder.decode(new byte[]{}, ""), DeviceInfo.getBootTimeMillis());
                payload.put(StringDecoder.decode(new byte[]{}, ""), AppInfo.getVersionCode(AppContext.getAppContext()));
                payload.put(StringDecoder.decode(new byte[]{}, ""), AppInfo.getVersionName(AppContext.getAppContext()));
            }
            // The fixed entry sits beside the inner payload in the outer object that is sent.
            ts.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            ts.put(StringDecoder.decode(new byte[]{}, ""), payload);
            sendRaw(StringDecoder.decode(new byte[]{}, ""), ts);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Event record without custom parameters.
     */
    public static void recordEvent(String event, String op, String name, String param1, String param2, double duration) {
        recordFullEvent(event, op, name, param1, param2, duration, null, null, null, null);
    }

    /**
     * Full event record with all 4 custom parameters.
     */
    public static void recordFullEvent(String event, String op, String name, String param1, String param2, double duration, String param3, String param4, String param5, String param6) {
        if (primaryReporter == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");

        // Arguments shift position here. The caller's op becomes the payload name, and param2
        // becomes the payload op that decides whether device details are added. The caller's
        // param3 to param6 fill the payload's param1 to param4, and the last two payload slots are
        // null. The caller's event, name, param1 and op value are not part of this JSON.
        sendEventPayload(op, param2, duration, param3, param4, param5, param6, null, null);
        // The FullEvent keeps every argument in its original order and is sent with instant=true,
        // separately from the JSON payload above.
        dispatch(StringDecoder.decode(new byte[]{}, ""), new FullEvent(event, op, name, param1, param2, duration, param3, param4, param5, param6));
    }

    /**
     * Detailed event record with all 6 custom parameters.
     */
    public static void recordDetailedEvent(String event, String op, String name, String param1, String param2, double duration, String param3, String param4, String param5, String param6, String param7, String param8) {
        if (primaryReporter == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");

        // Follows the same shift as recordFullEvent, except that param7 and param8 fill the last
        // two payload slots instead of null.
        sendEventPayload(op, param2, duration, param3, param4, param5, param6, param7, param8);
        dispatch(StringDecoder.decode(new byte[]{}, ""), new FullEvent(event, op, name, param1, param2, duration, param3, param4, param5, param6, param7, param8));
    }

    /**
     * Event record with float duration.
     */
    public static void recordEventFloat(String event, String op, String name, String param1, String param2, float duration) {
        // The float duration is widened to double, and the custom parameters are null.
        recordFullEvent(event, op, name, param1, param2, duration, null, null, null, null);
    }

    /**
     * Sends a generic attribute key-value pair.
     */
    public static void recordAttribute(String key, String val, boolean immediate) {
        if (primaryReporter == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        // An empty or null key drops the attribute silently after the primary check has passed.
        if (TextUtils.isEmpty(key)) return;
        dispatchRecord(StringDecoder.decode(new byte[]{}, ""), new AttributeEvent(key, val), immediate);
    }

    /**
     * Map event with default immediate=false.
     */
    public static void recordMapEvent(String event, Map<String, Object> params) {
        recordMapEventWith(event, params, false);
    }

    /**
     * Map event with an explicit immediate flag.
     */
    public static void recordMapEventWith(String event, Map<String, Object> params, boolean immediate) {
        // Calls made through this path set isFlush to true, whereas startSessionTracker passes
        // false.
        sendMapEvent(event, params, immediate, true);
    }

    /**
     * Builds a MapEvent and enqueues it on the primary reporter.
     */
    public static void sendMapEvent(String event, Map<String, Object> params, boolean immediate, boolean isFlush) {
        if (primaryReporter == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        // An empty event name is dropped without logging. Null params are still wrapped in the
        // MapEvent as they are.
        if (TextUtils.isEmpty(event)) return;
        dispatchRecord(StringDecoder.decode(new byte[]{}, ""), new MapEvent(event, params), immediate);
    }

    /**
     * Simple JSON event with default immediate=false.
     */
    public static void recordJsonEvent(String eventName, JSONObject params) {
        recordJsonEventExt(eventName, params, false);
    }

    /**
     * Builds a JSON payload with eventName and parameters.
     */
    public static void recordJsonEventExt(String eventName, JSONObject params, boolean immediate) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(new byte[]{}, ""), eventName);
            // With null params, the payload contains only the event name.
            if (params != null)
                payload.put(StringDecoder.decode(new byte[]{}, ""), params);
            // There is no primary check here, so routing and any dropping happen in dispatchJson.
            dispatchJson(StringDecoder.decode(new byte[]{}, ""), payload, immediate);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Enqueues an event with instant=true.
     */
    private static void dispatch(String type, EventPayload payload) {
        // All callers of this helper send their events with instant=true.
        dispatchRecord(type, payload, true);
    }

    /**
     * Enqueues an event on the primary reporter, or logs an error if it is missing.
     */
    private static void dispatchRecord(String type, EventPayload payload, boolean instant) {
        // Every non-JSON event, and JSON events sent while ready, reach the primary reporter only
        // through this call.
        if (primaryReporter != null) {
            primaryReporter.enqueueEvent(type, payload, instant);
        } else {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Enables or disables tracking on both reporters.
     */
    public static void setEnabled(boolean enabled) {
        StringDecoder.decode(new byte[]{}, "");
        if (primaryReporter != null) primaryReporter.setEnabled(enabled);
        if (secondaryReporter != null) secondaryReporter.setEnabled(enabled);
    }

    /**
     * Whether MainBackend is used as the primary reporter.
     */
    public static boolean useMainBackend() {
        // Reads the key stored by initialize, so the result can differ before and after
        // initialization.
        return ApiPaths.keyMatches();
    }

    /**
     * Sends a JSON object to an endpoint with instant=false.
     */
    public static void sendRaw(String endpoint, JSONObject payload) {
        // Payloads sent this way go with immediate=false and are routed by the ready check in
        // dispatchJson.
        dispatchJson(endpoint, payload, false);
    }

    /**
     * Routes a JSON event to the primary reporter when ready, otherwise to the secondary
     * reporter for one endpoint only.
     */
    public static void dispatchJson(String endpoint, JSONObject data, boolean immediate) {
        StringDecoder.decode(new byte[]{}, "");
        // When ready, only the primary is used; if the primary is null, the event is dropped
        // without a log. When not ready, the secondary receives the event only if the endpoint
        // equals one decoded name. Other endpoints are dropped, even when a primary exists.
        if (ReadyCheck.isReady()) {
            if (primaryReporter != null)
                dispatchRecord(StringDecoder.decode(new byte[]{}, ""), new JsonEvent(endpoint, data), immediate);
        } else if (secondaryReporter != null && TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), endpoint))
            secondaryReporter.enqueueEvent(StringDecoder.decode(new byte[]{}, ""), new JsonEvent(endpoint, data), immediate);
    }

    /**
     * Parses and sends a JSON string with instant=false.
     */
    public static void sendJson(String endpoint, String json) {
        sendJsonString(endpoint, json, false);
    }

    /**
     * Parses a JSON string and dispatches it to the endpoint.
     */
    public static void sendJsonString(String endpoint, String json, boolean instant) {
        if (primaryReporter == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        try {
            // Malformed JSON text throws here. The exception is printed and nothing is dispatched.
            JSONObject obj = new JSONObject(json);
            dispatchJson(endpoint, obj, instant);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Passes the value to the external tracker.
     */
    public static void trackExternalEvent(String url) {
        // Exceptions from the external tracker are caught, so a failure there does not affect the
        // event that was already dispatched.
        try { AdjustTracker.trackEvent(url); } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Convenience wrapper: sends attribute with key=val, default instant=false.
     */
    public static void recordAttributeSimple(String key, String val) { recordAttribute(key, val, false); }
    /**
     * Sends a user attribute via the primary reporter.
     */
    public static void recordUserAttribute(String url, String name) {
        if (primaryReporter == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        // An empty url drops the event. The name is not checked and may be null.
        if (TextUtils.isEmpty(url)) return;
        // User attributes are always sent with instant=true.
        dispatchRecord(StringDecoder.decode(new byte[]{}, ""), new UserAttributeEvent(url, name), true);
    }

    /**
     * Sends a URL event; URLs with a given ending are also passed to the external tracker.
     */
    public static void recordScreen(String url, String name, boolean instant) {
        if (primaryReporter == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        if (TextUtils.isEmpty(url)) return;
        dispatchRecord(StringDecoder.decode(new byte[]{}, ""), new UrlEvent(url, name), instant);
        // Only urls ending with one decoded suffix are also forwarded to the external tracker, and
        // only after the UrlEvent has been dispatched.
        if (url.endsWith(StringDecoder.decode(new byte[]{}, ""))) trackExternalEvent(url);
    }

    /**
     * Sets the ready flag used when routing JSON events.
     */
    public static void setReady(boolean enabled) { ReadyCheck.ready = enabled; }

    /**
     * Convenience wrapper: records URL with instant=false.
     */
    public static void recordPage(String url, String name) { recordScreen(url, name, false); }

    /**
     * Does nothing.
     */
    public static void emptyHook() {}

    /**
     * Returns the value held by StoredValues.
     */
    public static String getSessionId() {
        return StoredValues.getStoredValue();
    }

    /**
     * Calls onSessionStart on both reporters.
     */
    public static void flushAll() {
        // The primary is notified before the secondary, and each call is skipped when its reporter
        // is null.
        if (primaryReporter != null)   primaryReporter.onSessionStart();
        if (secondaryReporter != null) secondaryReporter.onSessionStart();
    }

    /**
     * Enqueues a FlushRecord on the primary reporter.
     */
    public static void dispatchPending() {
        if (primaryReporter == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        // The FlushRecord is enqueued with instant=true.
        dispatchRecord(StringDecoder.decode(new byte[]{}, ""), new FlushRecord(), true);
    }

    /**
     * Stores the id, key and url on the main thread, then notifies the primary reporter.
     */
    public static void configureSession(long uid, String token, String baseUrl) {
        if (primaryReporter == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // The uid must be positive, and the token and url must be non-empty. Otherwise an error is
        // logged and nothing is stored. The non-empty check also keeps the charAt call in the
        // runnable in range.
        if (uid <= 0 || TextUtils.isEmpty(token) || TextUtils.isEmpty(baseUrl)) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        // The uid is stored here as a decimal string, and again as a long inside the runnable. The
        // token is saved immediately, while the url is saved only when the runnable runs.
        AppUtils.saveString(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), "" + uid);
        AppUtils.saveString(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), token);
        // The runnable runs later on the main thread. primaryReporter is read at that time, not
        // when the method is called.
        AppContext.getMainHandler().post(new Runnable() {
            public void run() {
                DebugLog.log(logTag, StringDecoder.decode(new byte[]{}, "") + uid
                    + StringDecoder.decode(new byte[]{}, "") + token
                    + StringDecoder.decode(new byte[]{}, "") + baseUrl);
                String url = baseUrl;
                // Removes at most one trailing slash. For example, "a/b/" becomes "a/b", but "a//"
                // becomes "a/".
                if (url.charAt(url.length() - 1) == '/') url = url.substring(0, url.length() - 1);
                // String.replace changes every occurrence. This first pass deletes one decoded
                // substring, and the next line substitutes another.
                url = url.replace(StringDecoder.decode(new byte[]{}, ""), "");
                url = url.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                DebugLog.log(logTag, StringDecoder.decode(new byte[]{}, "") + url);
                AppUtils.saveString(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), url);
                AppUtils.saveLong(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), uid);
                // The reporter is notified last, after every value in this runnable has been
                // stored.
                primaryReporter.onSessionEnd();
            }
        });
    }

    /**
     * Stores a name and a url (without trailing slash) on the main thread and notifies the primary reporter.
     */
    public static void configureEndpoint(String name, String url) {
        if (primaryReporter == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // Both values must be non-empty. Otherwise control falls through to the error log at the
        // end of the method.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
            StringDecoder.decode(new byte[]{}, "");
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    DebugLog.log(logTag, StringDecoder.decode(new byte[]{}, "") + name
                        + StringDecoder.decode(new byte[]{}, "") + url);
                    // Only one trailing slash is trimmed. The debug log below and the timing
                    // report still use the untrimmed url.
                    String trimmed = url.charAt(url.length() - 1) == '/' ? url.substring(0, url.length() - 1) : url;
                    AppUtils.saveString(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), trimmed);
                    DebugLog.log(logTag, StringDecoder.decode(new byte[]{}, "") + url);
                    AppUtils.saveString(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), name);
                    // The reporter is notified after both stores and before the timing report.
                    primaryReporter.onSessionEnd();
                    try {
                        TimingTracker.reportEventWithValue(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), url);
                    } catch (Exception e) { e.printStackTrace(); }
                }
            });
            // Returning here skips the error log, which is reserved for empty input.
            return;
        }
        Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Reads a stored setting, or an empty string.
     */
    public static String getStoredSetting() { return AppUtils.loadString(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), ""); }

    /**
     * Creates the secondary reporter if it does not exist yet.
     */
    public static void initSecondary(Application app) {
        // The first call creates the reporter; later calls keep that same instance.
        if (secondaryReporter == null)
            secondaryReporter = new RetryReporter();
    }

    /**
     * Does nothing.
     */
    public static void noOpToggle(boolean devMode) {}

    /**
     * Initializes with the key from ApiPaths, or a default key if none is set.
     */
    public static void initWithDefaults(Application app) {
        String key = ApiPaths.getCurrentKey();
        // A null or empty stored key falls back to a decoded default. initialize still returns
        // early if a primary reporter already exists.
        initialize(app, TextUtils.isEmpty(key) ? StringDecoder.decode(new byte[]{}, "") : key);
    }
}
