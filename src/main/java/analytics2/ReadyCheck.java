/*
 * Reports ready only when the stored long is zero or more and the stored text is non-empty. The
 * ready field is never consulted.
 */
package analytics2;

import android.text.TextUtils;

import app.identity.StoredValues;

public class ReadyCheck {
    public static boolean ready = false;

    public static boolean isReady() {
        long uid = StoredValues.getStoredLong();
        String token = StoredValues.getStoredText();
        if (uid >= 0 && !TextUtils.isEmpty(token)) {
            return true;
        }
        return false;
    }
}
