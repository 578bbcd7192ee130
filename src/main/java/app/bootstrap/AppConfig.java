package app.bootstrap;

/** The app's build-type switches. */
public class AppConfig {

    /** Whether purchases are reported to the Facebook app-events logger; this build is not of type A. */
    public static boolean isTypeA() {
        return false;
    }
}
