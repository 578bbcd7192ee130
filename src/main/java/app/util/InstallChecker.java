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

    // The advertising ids of the login: the Google id that SessionController stored, and the Android id.

    public static String n() {
        return AppHelper.getStoredString(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static String g0() {
        return DeviceInfo.getAndroidId();
    }

    // The anomaly flags: debugger, debuggable build, ADB, developer options, test keys, emulator build.

    public static boolean p() {
        return Debug.isDebuggerConnected();
    }

    public static boolean m() {
        return AppInfo.isDebuggable(AppState.getApplication());
    }

    public static boolean L() {
        return globalSetting(Settings.Global.ADB_ENABLED) == 1;
    }

    public static boolean v0() {
        return globalSetting(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED) == 1;
    }

    public static boolean S() {
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    public static boolean G() {
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    // The device block, in the order the login fills it.

    public static String B() { return DeviceInfo.getTrimmedManufacturer(); }
    public static String s() { return DeviceInfo.getModel(); }
    public static String o(Context context) { return DeviceInfo.getNetworkName(context); }
    public static boolean n0() { return DeviceInfo.isRooted(); }

    public static String m0(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String q0() { return DeviceInfo.getSerial(); }
    public static String a0() { return Build.BRAND; }
    public static String w0() { return Build.DEVICE; }
    public static String Z() { return DeviceInfo.getProduct(); }
    public static int w(Context context) { return DeviceInfo.getNetworkType(context); }

    public static String A(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public static String x0() { return Build.BOARD; }
    public static String k() { return Build.HARDWARE; }
    public static Pair<Float, String> W(Context context) { return DeviceInfo.getBatteryInfo(context); }
    public static int g(Context context) { return context.getResources().getDisplayMetrics().densityDpi; }
    public static String V() { return Build.FINGERPRINT; }
    public static String e() { return Build.DISPLAY; }
    public static String H() { return Build.ID; }
    public static String f0() { return Build.HOST; }
    public static String o0() { return Build.TYPE; }
    public static String y0() { return Build.USER; }
    public static String E() { return Build.BOOTLOADER; }
    public static String d() { return Build.getRadioVersion(); }
    public static String u0() { return Build.VERSION.INCREMENTAL; }
    public static String r0() { return Build.VERSION.SECURITY_PATCH; }
    public static String c0() { return String.join(",", Build.SUPPORTED_ABIS); }
    public static int Y() { return Runtime.getRuntime().availableProcessors(); }
    public static long T() { return Runtime.getRuntime().maxMemory(); }
    public static String c() { return DeviceInfo.getStorageInfo(); }
    public static long s0() { return DeviceInfo.getBootTimeMillis(); }
    public static long a() { return SystemClock.elapsedRealtime(); }
    public static String U() { return Locale.getDefault().getLanguage(); }
    public static String M() { return Locale.getDefault().getCountry(); }
    public static float i() { return DeviceInfo.getTimeZoneOffsetHours(); }
    public static long d0() { return System.currentTimeMillis(); }
    public static String X() { return DeviceInfo.getSignatureHash(); }
    public static boolean l0() { return DeviceInfo.hasEmulatorProperties(); }
    public static boolean f() { return DeviceInfo.hasVpnInterface(); }
    public static String u() { return Build.VERSION.CODENAME; }
    public static int q() { return Build.VERSION.PREVIEW_SDK_INT; }
    public static String p0() { return Build.VERSION.BASE_OS; }
    public static String J() { return System.getProperty("java.vm.version"); }
    public static String K() { return System.getProperty("os.arch"); }
    public static String b() { return System.getProperty("os.version"); }
    public static boolean P() { return System.getProperty("http.proxyHost") != null; }
    public static long I() { return Runtime.getRuntime().freeMemory(); }
    public static String R(Context context) { return getInstallerPackage(context); }
    public static String F(Context context) { return getInstallSource(context); }
    public static boolean v() { return android.os.Process.is64Bit(); }
    public static String N() { return Build.MANUFACTURER; }

    private static int globalSetting(String name) {
        return Settings.Global.getInt(AppState.getApplication().getContentResolver(), name, 0);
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
