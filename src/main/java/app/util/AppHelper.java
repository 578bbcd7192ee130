package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.identity.AppUtils;

/** The app's typed preferences (in AppUtils' store), its manifest meta-data and version name. */
public final class AppHelper {

    private AppHelper() {
    }

    public static Boolean getBooleanPref(Context context, String key, Boolean defaultValue) {
        return AppUtils.load(context, key, defaultValue);
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        AppUtils.prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        return AppUtils.load(context, key, defaultValue);
    }

    public static void putIntPref(Context context, String key, int value) {
        AppUtils.prefs(context).edit().putInt(key, value).apply();
    }

    public static String getMetaDataString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
