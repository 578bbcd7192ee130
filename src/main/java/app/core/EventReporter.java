/*
 * Builds a JSON object for one event and passes it to AnalyticsManager.recordJsonEvent, using one
 * shared instance. Optional fields are added only when they apply. Any exception raised while
 * building or recording is caught and printed, so callers never see it.
 */
package app.core;

import android.text.TextUtils;

import analytics2.AnalyticsManager;

import app.bootstrap.AppState;

import org.json.JSONObject;

public class EventReporter {

    private static final EventReporter instance = new EventReporter();

    private EventReporter() {

    }

    private boolean isEnabled() {
        return AppState.isFirstLaunch();
    }

    public static EventReporter getInstance() {
        return instance;
    }

    public void trackEvent(String event, String callbackJson, long time, String from) {
        try {
            JSONObject eventObject = new JSONObject();
            eventObject.put(codec.StringDecoder.decode(new byte[] {}, ""), event);
            eventObject.put(codec.StringDecoder.decode(new byte[] {}, ""), callbackJson);
            // time is kept only when it is strictly between 0 and 120000 ms. For example, 90000 is
            // added, while 0 and 120000 are left out.
            if (time > 0 && time < 2 * 60 * 1000) {
                eventObject.put(codec.StringDecoder.decode(new byte[] {}, ""), time);
            }
            // This flag is added only when AppState reports the first launch.
            if (isEnabled()) {
                eventObject.put(codec.StringDecoder.decode(new byte[] {}, ""), true);
            }
            // The field is skipped when from is null or empty.
            if (!TextUtils.isEmpty(from)) {
                eventObject.put(codec.StringDecoder.decode(new byte[] {}, ""), from);
            }
            AnalyticsManager.recordJsonEvent(codec.StringDecoder.decode(new byte[] {}, ""), eventObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
