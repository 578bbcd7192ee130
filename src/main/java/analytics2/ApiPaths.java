/*
 * Holds decoded constant path strings together with a current key that callers set and compare
 * against an expected key decoded once when the class loads.
 */
package analytics2;

import android.text.TextUtils;

import codec.StringDecoder;

public class ApiPaths {
    public static final int API_VERSION = 1;
    public static String expectedKey = "";
    public static final String REPORT_EVENTS_PATH = StringDecoder.decode(new byte[]{}, "");

    public static final String MSGID_PATH = StringDecoder.decode(new byte[]{}, "");
    public static final String USER_MSGID_PATH = StringDecoder.decode(new byte[]{}, "");
    public static final String USER_REPORT_PATH = StringDecoder.decode(new byte[]{}, "");
    public static final String RUNLOG_MSGID_PATH = StringDecoder.decode(new byte[]{}, "");
    public static final String RUNLOG_REPORT_PATH = StringDecoder.decode(new byte[]{}, "");

    private static String currentKey;

    static {
        // Static initializers and this block run in textual order, so expectedKey is replaced here
        // before any method can read it.
        ApiPaths.expectedKey = StringDecoder.decode(new byte[]{}, "");
        EMPTY = StringDecoder.decode(new byte[]{}, "");
        currentKey = "";
    }

    public static final String EMPTY;

    /**
     * Compares with TextUtils.equals, so two nulls count as a match and null against a non-null
     * string does not.
     */
    public static boolean keyMatches() {
        return TextUtils.equals(ApiPaths.currentKey, ApiPaths.expectedKey);
    }

    public static String getCurrentKey() {
        return ApiPaths.currentKey;
    }

    public static void setCurrentKey(String key) {
        ApiPaths.currentKey = key;
    }
}
