/*
 * Static logging helper; the enabled flag gates only logError, while logInfo and logDebug discard
 * every message whatever the flag says.
 */
package analytics.bridge;

import android.util.Log;

class BillingLog {
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        BillingLog.enabled = enabled;
    }

    /**
     * error级别日志输出
     */
    public static void logError(String tag, String msg) {
        if (!enabled) return;
        Log.e(tag, msg);
    }

    /**
     * 空实现，不输出日志
     */
    public static void logInfo(String tag, String msg) {
    }

    /**
     * 空实现，不输出日志
     */
    public static void logDebug(String tag, String msg) {
    }
}
