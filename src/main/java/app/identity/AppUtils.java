/*
 * Keeps the app's values in one private SharedPreferences file named after the package, and
 * answers a few device and package-manager questions, all as static methods. The typed loaders all
 * go through load, which reads the raw map and returns a stored value only when its class matches
 * the boxed default's class. Because of that, a key written with putInt and read with loadLong
 * gives back the default instead of throwing ClassCastException. Writes use apply, so they finish
 * in the background while the in-memory map changes at once.
 */
package app.identity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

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
        // A missing key gives null, and isInstance(null) is false, so the default comes back. A
        // null default always returns null, even when a value is stored.
        Object value = prefs(context).getAll().get(key);
        // Example: loadLong(ctx, k, 0) boxes the default to Long, so a stored Integer 5 fails
        // isInstance and the method returns 0.
        return defaultValue != null && defaultValue.getClass().isInstance(value) ? (T) value : defaultValue;
    }

    public static String loadString(Context context, String key, String defaultValue) {
        return load(context, key, defaultValue);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static long loadLong(Context context, String key, long defaultValue) {
        // The long default autoboxes to Long, so only values written through putLong (saveLong)
        // can match.
        return load(context, key, defaultValue);
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean canHandleIntent(Context context, String action) {
        return context.getPackageManager().resolveActivity(new Intent(action), 0) != null;
    }

    public static int currentUnixTime() {
        // Milliseconds since the epoch, integer-divided by 1000, then narrowed to int.
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static String getNetworkName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns "" when there is no connectivity service or no active network. Otherwise it
        // returns the network's type name, such as "WIFI" or "MOBILE".
        return info == null ? "" : info.getTypeName();
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 is 28.0, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether the device names its manufacturer (links then go to the default browser by name). */
    public static boolean isDeviceManufacturer() {
        // Checks only that Build.MANUFACTURER is neither null nor empty.
        return !TextUtils.isEmpty(Build.MANUFACTURER);
    }

    /** The package of the app that opens web links by default, or null. */
    public static String getDefaultBrowserPackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Returns null when nothing resolves or the match carries no activity info.
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }

    /** Opens the link in the app that handles it; false when none does. */
    public static boolean openExternalLink(Uri uri, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving first means startActivity is called only when a handler exists, so it cannot
        // throw ActivityNotFoundException. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
        // start it.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Only the thrown NameNotFoundException is used as the answer; the returned info is
            // discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
