package device;

import android.content.Context;

import analytics2.AppInfo;
import analytics2.DeviceInfo;

/** The app and device facts the login sends beside the device block: locale, package, version, OS version. */
public final class DeviceHelper {

    private DeviceHelper() {
    }

    public static String a(Context context) {
        return DeviceInfo.getLocale(context);
    }

    public static String c(Context context) {
        return context.getPackageName();
    }

    public static String d(Context context) {
        return AppInfo.getVersionName(context);
    }

    public static int e(Context context) {
        return AppInfo.getVersionCode(context);
    }

    public static String f() {
        return DeviceInfo.getOsVersion();
    }
}
