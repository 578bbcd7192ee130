package app.bootstrap;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import codec.StringDecoder;

/** The app's build-type switches; the ad stack's switches are the manifest's meta-data. */
public class AppConfig {

    /** Whether purchases are reported to the Facebook app-events logger; this build is not of type A. */
    public static boolean isTypeA() {
        return false;
    }

    /** The house-ad and queue networks (AdFacade, ads4) run beside MAX. */
    public static boolean isModeMatch() {
        return isSet(StringDecoder.decode(new byte[]{}, ""));
    }

    /** MAX runs with all its slots (splash, app-open, fallbacks by readiness). */
    public static boolean isLevelMax() {
        return isSet(StringDecoder.decode(new byte[]{}, ""));
    }

    /** The queues show the dearest ready ad instead of going in order. */
    public static boolean isPriorityMode() {
        return isSet(StringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isTargetEnvironment() {
        return isSet(StringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isStateOff() {
        return isSet(StringDecoder.decode(new byte[]{}, ""));
    }

    /** Whether this app runs under the package name the game server knows (the login then says so). */
    public static boolean isPackageKnown(Context context) {
        return TextUtils.equals(context.getPackageName(), StringDecoder.decode(new byte[]{}, ""));
    }

    private static boolean isSet(String key) {
        Application app = AppState.getApplication();
        if (app == null) return false;
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && Boolean.parseBoolean(String.valueOf(info.metaData.get(key)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Purchases (Play Billing and the server's orders) run. */
    public static boolean isRegionMatch() {
        return isSet(StringDecoder.decode(new byte[]{}, ""));
    }

    /** Whether this device's brand is the one the app refuses to run on. */
    public static boolean hasKnownBrand() {
        return TextUtils.equals(Build.BRAND, StringDecoder.decode(new byte[]{}, ""));
    }

    /** The analytics app key. */
    public static String getAnalyticsAppKey() {
        return StringDecoder.decode(new byte[]{}, "");
    }
}
