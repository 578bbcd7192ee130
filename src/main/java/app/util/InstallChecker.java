/*
 * Reads install provenance and many device facts, each in one line from Build, System properties,
 * Runtime, Settings.Global, DeviceInfo or AppInfo. The install-source methods go through
 * getInstallSourceInfo, which yields null below Android 11 (API 30) or on any exception, so
 * callers get null names instead of a crash. Methods that need a Context but take none use the
 * application from AppState. Global settings are read through globalSetting, which treats an
 * absent entry as 0.
 */
package app.util;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.core.util.Pair;

import java.util.Locale;

import analytics2.AppInfo;
import analytics2.DeviceInfo;
import app.bootstrap.AppState;
import codec.StringDecoder;

/** Where the app was installed from, and the device facts the login sends (SessionController.reportSession). */
public final class InstallChecker {

    private InstallChecker() {
    }

    /** The initiating and the originating package of the install (Android 11+), else nulls. */
    public static Pair<String, String> getInstallSources(Context context) {
        InstallSourceInfo info = getInstallSourceInfo(context);
        // Below API 30, or on failure, both halves of the Pair are null.
        return info == null ? Pair.create(null, null)
                : Pair.create(info.getInitiatingPackageName(), info.getOriginatingPackageName());
    }

    /**
     * getInstallerPackageName is deprecated from API 30 and throws IllegalArgumentException when
     * the package is not installed, which this maps to null.
     */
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
        // Null below API 30, on failure, or when the installer is unknown.
        return info == null ? null : info.getInstallingPackageName();
    }

    /** The house-ad SDK's start option: it takes none here. */
    public static Object getInitOption() {
        // Returns null unconditionally.
        return null;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    // The advertising ids of the login: the Google id that SessionController stored, and the Android id.

    public static String getAdvertisingId() {
        // Reads AppHelper's ".stored" file under a key built by StringDecoder.decode, and returns
        // "" when it is absent.
        return AppHelper.getStoredString(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static String getAndroidId() {
        return DeviceInfo.getAndroidId();
    }

    // The anomaly flags: debugger, debuggable build, ADB, developer options, test keys, emulator build.

    public static boolean isDebuggerConnected() {
        return Debug.isDebuggerConnected();
    }

    public static boolean isDebuggable() {
        // Uses the application from AppState, not a passed Context.
        return AppInfo.isDebuggable(AppState.getApplication());
    }

    public static boolean isAdbEnabled() {
        // ADB_ENABLED is 1 while USB debugging is on. An unreadable setting counts as off.
        return globalSetting(Settings.Global.ADB_ENABLED) == 1;
    }

    public static boolean isDevelopmentSettingsEnabled() {
        return globalSetting(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED) == 1;
    }

    public static boolean hasTestKeys() {
        // Build.TAGS can be null, so it is checked before contains.
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    public static boolean isEmulatorBuild() {
        // True if the fingerprint starts with "generic" or the hardware name contains "goldfish"
        // or "ranchu", the names used by Android emulator images.
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    // The device block, in the order the login fills it.

    public static String getTrimmedManufacturer() { return DeviceInfo.getTrimmedManufacturer(); }
    public static String getTrimmedModel() { return DeviceInfo.getModel(); }
    public static String getNetworkName(Context context) { return DeviceInfo.getNetworkName(context); }
    public static boolean isRooted() { return DeviceInfo.isRooted(); }

    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080 by 2400 display gives "1080x2400"; the two numbers follow the current
        // orientation.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getSerial() { return DeviceInfo.getSerial(); }
    public static String getBrand() { return Build.BRAND; }
    public static String getDevice() { return Build.DEVICE; }
    public static String getProduct() { return DeviceInfo.getProduct(); }
    public static int getNetworkType(Context context) { return DeviceInfo.getNetworkType(context); }

    public static String getNetworkOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" when there is no telephony service.
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public static String getBoard() { return Build.BOARD; }
    public static String getHardware() { return Build.HARDWARE; }
    public static Pair<Float, String> getBatteryInfo(Context context) { return DeviceInfo.getBatteryInfo(context); }
    public static int getDensityDpi(Context context) { return context.getResources().getDisplayMetrics().densityDpi; }
    public static String getFingerprint() { return Build.FINGERPRINT; }
    public static String getBuildDisplay() { return Build.DISPLAY; }
    public static String getBuildId() { return Build.ID; }
    public static String getBuildHost() { return Build.HOST; }
    public static String getBuildType() { return Build.TYPE; }
    public static String getBuildUser() { return Build.USER; }
    public static String getBootloader() { return Build.BOOTLOADER; }
    /**
     * May be null when the radio version is not known.
     */
    public static String getRadioVersion() { return Build.getRadioVersion(); }
    public static String getVersionIncremental() { return Build.VERSION.INCREMENTAL; }
    public static String getSecurityPatch() { return Build.VERSION.SECURITY_PATCH; }
    /**
     * Comma-joined in the system's preference order, for example "arm64-v8a,armeabi-v7a,armeabi".
     */
    public static String getSupportedAbis() { return String.join(",", Build.SUPPORTED_ABIS); }
    public static int getProcessorCount() { return Runtime.getRuntime().availableProcessors(); }
    /**
     * The heap limit this VM may grow to. freeMemory below is the free part of the heap allocated
     * so far.
     */
    public static long getMaxMemory() { return Runtime.getRuntime().maxMemory(); }
    public static String getStorageInfo() { return DeviceInfo.getStorageInfo(); }
    public static long getBootTimeMillis() { return DeviceInfo.getBootTimeMillis(); }
    /**
     * Milliseconds since boot, including time spent in deep sleep.
     */
    public static long getElapsedRealtime() { return SystemClock.elapsedRealtime(); }
    public static String getLanguage() { return Locale.getDefault().getLanguage(); }
    public static String getCountry() { return Locale.getDefault().getCountry(); }
    public static float getTimeZoneOffsetHours() { return DeviceInfo.getTimeZoneOffsetHours(); }
    public static long getCurrentTimeMillis() { return System.currentTimeMillis(); }
    public static String getSignatureHash() { return DeviceInfo.getSignatureHash(); }
    public static boolean hasEmulatorProperties() { return DeviceInfo.hasEmulatorProperties(); }
    public static boolean hasVpnInterface() { return DeviceInfo.hasVpnInterface(); }
    public static String getVersionCodename() { return Build.VERSION.CODENAME; }
    public static int getPreviewSdkInt() { return Build.VERSION.PREVIEW_SDK_INT; }
    public static String getBaseOs() { return Build.VERSION.BASE_OS; }
    public static String getVmVersion() { return System.getProperty("java.vm.version"); }
    public static String getOsArch() { return System.getProperty("os.arch"); }
    public static String getOsVersion() { return System.getProperty("os.version"); }
    /**
     * Detects a proxy only through the http.proxyHost system property.
     */
    public static boolean hasProxy() { return System.getProperty("http.proxyHost") != null; }
    public static long getFreeMemory() { return Runtime.getRuntime().freeMemory(); }
    public static boolean is64Bit() { return android.os.Process.is64Bit(); }

    private static int globalSetting(String name) {
        // Returns 0 when the setting is absent.
        return Settings.Global.getInt(AppState.getApplication().getContentResolver(), name, 0);
    }

    private static InstallSourceInfo getInstallSourceInfo(Context context) {
        // InstallSourceInfo exists only from API 30 (R). Returning early keeps older devices from
        // reaching a method they lack.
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
