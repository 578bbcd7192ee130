package device;

import android.content.Context;

import analytics2.AppInfo;
import analytics2.DeviceInfo;

/** The app and device facts the login sends beside the device block: locale, package, version, OS version. */
public final class DeviceHelper {

    private DeviceHelper() {
    }

    public static String getLocale(Context context) {
        return DeviceInfo.getLocale(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        return AppInfo.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return AppInfo.getVersionCode(context);
    }

    public static String getOsVersion() {
        return DeviceInfo.getOsVersion();
    }
}
