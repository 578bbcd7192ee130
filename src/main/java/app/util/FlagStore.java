/*
 * Keeps one process-wide boolean flag in a static field; the two record methods take event names
 * and values but do nothing.
 */
package app.util;

public class FlagStore {

    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        FlagStore.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void recordEventName(String str, String str2) {
    }

    public static void recordEventValue(String str, String str2) {
    }


}
