package app.util;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.os.Build;

import androidx.core.util.Pair;

/** Where the app was installed from, and the device's make. */
public final class InstallChecker {

    private InstallChecker() {
    }

    /** The initiating and the originating package of the install (Android 11+), else nulls. */
    public static Pair<String, String> getInstallSources(Context context) {
        InstallSourceInfo info = getInstallSourceInfo(context);
        return info == null ? Pair.create(null, null)
                : Pair.create(info.getInitiatingPackageName(), info.getOriginatingPackageName());
    }

    @SuppressWarnings("deprecation")
    public static String getInstallerPackage(Context context) {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String getInstallSource(Context context) {
        InstallSourceInfo info = getInstallSourceInfo(context);
        return info == null ? null : info.getInstallingPackageName();
    }

    /** The house-ad SDK's start option: it takes none here. */
    public static Object getInitOption() {
        return null;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    private static InstallSourceInfo getInstallSourceInfo(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return null;
        }
        try {
            return context.getPackageManager().getInstallSourceInfo(context.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }
}
