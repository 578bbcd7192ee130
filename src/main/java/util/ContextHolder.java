package util;

import android.util.Log;

/** The house-ad SDK's log. */
public final class ContextHolder {
    private static final String TAG = "AdSdk";

    private ContextHolder() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
