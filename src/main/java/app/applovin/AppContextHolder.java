/*
 * Static holder shared across the process for an application Context, the current Activity and a
 * Handler bound to the main looper, so other code can reach them without passing references.
 */
package app.applovin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContextHolder {
    /**
     * Null until setContext is called; the getters return whatever was last set.
     */
    private static Context context;
    private static Activity activity;
    /**
     * Bound to the main looper at class load, so tasks posted to it run on the UI thread from any
     * caller.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return context;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        AppContextHolder.activity = activity;
    }

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }

}
