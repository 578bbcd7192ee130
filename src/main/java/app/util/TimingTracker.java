/*
 * Measures how long keyed operations take and passes events, durations and errors on to
 * CrashReporter. startTiming stores a start time per key in a shared map. endTiming or
 * endTimingWithLimit later removes that entry, reports the elapsed milliseconds when in range and
 * returns them. Map access is synchronized, so keys can be started and ended from different
 * threads.
 */
package app.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.crashreport.CrashReporter;

/**
 * @Description Times keyed events and forwards events and errors to the crash reporter.
 */

public class TimingTracker {

    private static final Map<String, Long> startTimes = new HashMap<>();

    public static void notifyEvent(Context context, String eventName) {
        CrashReporter.recordMessage(context, eventName);
        CrashReporter.logSentry(context, eventName);
    }

    public static long endTiming(Context context, String key) {
        // 2147483 seconds is the largest whole-second count whose milliseconds, 2147483000, still
        // fit in an int.
        return endTimingWithLimit(context, key, 2147483);
    }

    public static void startTiming(Context context, String tag) {
        synchronized (startTimes) {
            startTimes.put(tag, System.currentTimeMillis());
        }
    }

    public static long endTimingWithLimit(Context context, String tag, int limitSeconds) {
        try {
            synchronized (startTimes) {
                Long startTime = startTimes.get(tag);
                // An unknown or already ended key yields 0 and reports nothing.
                if (startTime == null) {
                    return 0L;
                }
                // elapsed milliseconds; only the limit check is done in seconds
                int duration = (int) (System.currentTimeMillis() - startTime);
                // Example: a start 1500 ms ago gives 1500 / 1000 = 1 second, under the limit, so
                // 1500 is reported and returned.
                if (duration > 0 && duration / 1000 < limitSeconds) {
                    reportDuration(context, tag, null, duration);
                }
                // The key is dropped whether or not it was reported, so each start is ended once.
                startTimes.remove(tag);
                return duration;
            }
        } catch (Exception e) {
            return 0L;
        }
    }

    public static void reportEvent(Context context, String str) {
        CrashReporter.onEvent(context, str);
    }

    public static void reportEventWithValue(Context context, String str, String str2) {
        CrashReporter.onEventWithValue(context, str, str2);
    }

    public static void reportEventWithParams(Context context, String str, Map<String, String> map) {
        CrashReporter.onEventWithParams(context, str, map);
    }

    public static void reportDuration(Context context, String str, Map<String, String> map, int i) {
        CrashReporter.onEventWithParamsAndCount(context, str, map, i);
    }

    public static void reportDurationIfInRange(Context context, String str, Map<String, String> map, int i, int i2) {
        // Both bounds are exclusive: with a limit of 1000, only values 1 to 999 are reported.
        if (i > 0 && i < i2) {
            reportDuration(context, str, map, i);
        }
    }

    public static void reportThrowable(Context context, Throwable th) {
        CrashReporter.recordCrash(context, th);
        CrashReporter.recordThrowable(context, th);
    }
}
