/*
 * Three static getters read AppUtils' preferences through AppContext's application context, each
 * under a key built by StringDecoder.decode. They return 0 or "" when nothing of the matching type
 * is stored there.
 */
package app.identity;

import analytics2.AppContext;
import codec.StringDecoder;

/** Reads the login values that AnalyticsManager.configureSession stores. */
public final class StoredValues {

    private StoredValues() {
    }

    public static long getStoredLong() {
        // Through AppUtils.load, only a value saved as a long is returned here.
        return AppUtils.loadLong(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), 0);
    }

    public static String getStoredText() {
        return AppUtils.loadString(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static String getStoredValue() {
        return AppUtils.loadString(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }
}
