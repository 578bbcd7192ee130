/*
 * Holds process-wide static access points: a Handler bound to the main looper, created when the
 * class loads, and an application Context that stays null until setAppContext is called.
 */
package analytics2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContext {
    private static final Handler mainHandler = new Handler(
            Looper.getMainLooper());
    private static Context appContext;

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
