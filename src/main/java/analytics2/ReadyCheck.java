package analytics2;

import android.text.TextUtils;

import app.identity.StoredValues;

public class ReadyCheck {
    public static boolean ready = false;

    public static boolean isReady() {
        long msgId = StoredValues.getStoredLong();
        String last = StoredValues.getStoredText();
        if (msgId >= 0 && !TextUtils.isEmpty(last)) {
            return true;
        }
        return false;
    }
}
