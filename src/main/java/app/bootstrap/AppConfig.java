package app.bootstrap;

import android.content.Context;
import android.text.TextUtils;

import codec.StringDecoder;

/** The app's build-type switches. */
public class AppConfig {

    /** Whether purchases are reported to the Facebook app-events logger; this build is not of type A. */
    public static boolean isTypeA() {
        return false;
    }

    /** Whether this app runs under the package name the game server knows (the login then says so). */
    public static boolean isPackageKnown(Context context) {
        return TextUtils.equals(context.getPackageName(), StringDecoder.decode(new byte[]{}, ""));
    }
}
