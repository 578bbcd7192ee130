package app.identity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The app's stored values (one preferences file) and small device helpers. */
public final class AppUtils {

    private AppUtils() {
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /** The stored value under key when it has the default's type, else the default. */
    @SuppressWarnings("unchecked")
    public static <T> T load(Context context, String key, T defaultValue) {
        Object value = prefs(context).getAll().get(key);
        return defaultValue != null && defaultValue.getClass().isInstance(value) ? (T) value : defaultValue;
    }

    public static String loadString(Context context, String key, String defaultValue) {
        return load(context, key, defaultValue);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static long loadLong(Context context, String key, long defaultValue) {
        return load(context, key, defaultValue);
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean canHandleIntent(Context context, String action) {
        return context.getPackageManager().resolveActivity(new Intent(action), 0) != null;
    }

    public static int currentUnixTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static String getNetworkName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }
}
