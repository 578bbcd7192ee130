package analytics2;

import android.util.Log;

import app.util.FlagStore;

/** The reporters' debug log, on while the app's debug flag is set. */
public final class DebugLog {

    private DebugLog() {
    }

    public static boolean isEnabled() {
        return FlagStore.isEnabled();
    }

    public static void log(String tag, String message) {
        if (isEnabled()) {
            Log.d(tag, message);
        }
    }
}
