/*
 * Gives static access to three stores: typed preferences kept in AppUtils' package-named file, a
 * second preferences file with a ".stored" suffix, and plain files prefixed "stored_" in the app's
 * files directory. Reads fall back to the caller's default, to null or to "" when a key, meta-data
 * entry or file is missing. The other methods are short reads of package, display and settings
 * facts. Two link openers do nothing harmful when no app can handle the link.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import analytics2.AppInfo;
import analytics2.DeviceInfo;
import app.identity.AppUtils;

/** The app's typed preferences (in AppUtils' store), a separate string store, and its manifest meta-data. */
public final class AppHelper {

    private AppHelper() {
    }

    /**
     * With a null default, AppUtils.load always returns null, because it matches only against a
     * non-null default's class.
     */
    public static Boolean getBooleanPref(Context context, String key, Boolean defaultValue) {
        return AppUtils.load(context, key, defaultValue);
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        AppUtils.prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The int default boxes to Integer, so a value stored as a long or float gives back the
     * default.
     */
    public static int getIntPref(Context context, String key, int defaultValue) {
        return AppUtils.load(context, key, defaultValue);
    }

    public static void putIntPref(Context context, String key, int value) {
        AppUtils.prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLongPref(Context context, String key, long defaultValue) {
        return AppUtils.loadLong(context, key, defaultValue);
    }

    public static void putLongPref(Context context, String key, long value) {
        AppUtils.saveLong(context, key, value);
    }

    public static float getFloatPref(Context context, String key, float defaultValue) {
        // The float default boxes to Float; a Double or Integer under the same key is not matched.
        return AppUtils.load(context, key, defaultValue);
    }

    public static void putFloatPref(Context context, String key, float value) {
        AppUtils.prefs(context).edit().putFloat(key, value).apply();
    }

    public static String getMetaDataString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the manifest has no meta-data bundle. Bundle.getString also
            // returns null when the entry is not a String, for example a numeric meta-data value.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Values kept apart from the other preferences, in their own file. */
    public static String getStoredString(Context context, String key, String defaultValue) {
        // Reads the ".stored" file, not AppUtils' file, so these keys never clash with the typed
        // preferences.
        return storedStrings(context).getString(key, defaultValue);
    }

    public static void putEncryptedString(Context context, String key, String value) {
        // Writes the value exactly as given into the same ".stored" file that getStoredString
        // reads.
        storedStrings(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences storedStrings(Context context) {
        return context.getSharedPreferences(context.getPackageName() + ".stored", Context.MODE_PRIVATE);
    }

    /** Text kept in a file of the app's own storage ("" when there is none); every caller passes true for the flag. */
    public static String readStoredFile(Context context, String name, boolean flag) {
        File file = storedFile(context, name);
        // A missing file returns "", the same result as a read error, so callers cannot tell the
        // two apart.
        if (!file.exists()) return "";
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length when read starts. The int cast holds only
            // for files under 2 GB.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                // A single read may return fewer bytes than asked for, so the loop runs until the
                // buffer is full or read returns -1, which happens if the file shrank.
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            // Only the bytes actually read are decoded as UTF-8.
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void writeStoredFile(Context context, String name, String text, boolean flag) {
        // FileOutputStream without append truncates the file, so each write replaces the whole
        // previous text.
        try (FileOutputStream out = new FileOutputStream(storedFile(context, name))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write is only printed, and the caller is not told.
            e.printStackTrace();
        }
    }

    private static File storedFile(Context context, String name) {
        // The "stored_" prefix keeps these names apart from other files in getFilesDir.
        return new File(context.getFilesDir(), "stored_" + name);
    }

    // Device facts of the login (SessionController.reportSession).

    public static boolean hasTunnelInterface() {
        return DeviceInfo.hasVpnInterface();
    }

    public static boolean hasSuspiciousProperties() {
        return DeviceInfo.hasEmulatorProperties();
    }

    public static long getFirstInstallTime(Context context) {
        PackageInfo info = AppInfo.getPackageInfo(context);
        // Returns 0 when AppInfo gives no package info; otherwise epoch milliseconds.
        return info == null ? 0 : info.firstInstallTime;
    }

    public static long getLastUpdateTime(Context context) {
        PackageInfo info = AppInfo.getPackageInfo(context);
        return info == null ? 0 : info.lastUpdateTime;
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static boolean is24HourFormat(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    public static float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    public static boolean isAutoTimeEnabled(Context context) {
        // AUTO_TIME is 1 when network-provided time is on. The default of 0 makes an absent
        // setting count as off.
        return android.provider.Settings.Global.getInt(context.getContentResolver(), android.provider.Settings.Global.AUTO_TIME, 0) == 1;
    }

    /** Opens a link in the app that handles it. */
    public static void openUri(Activity activity, String uri) {
        try {
            // With no handler, ActivityNotFoundException is caught and only a warning is logged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            Log.w("AppHelper", "no app opens " + uri);
        }
    }

    /** Opens the app's store page; without a store, the given link. */
    public static void openMarketPage(Activity activity, String packageName, String url) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Falls back to url when no store app resolves. It does nothing if url is null or empty,
        // since TextUtils.isEmpty covers both.
        if (market.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(market);
        } else if (!TextUtils.isEmpty(url)) {
            openUri(activity, url);
        }
    }
}
