/*
 * Writes messages to Android's log under the single AdSdk tag at debug, info, warning or error
 * level; the private constructor blocks instances.
 */
package util;

import android.util.Log;

/** The house-ad SDK's log. */
public final class AdSdkLog {
    private static final String TAG = "AdSdk";

    private AdSdkLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
