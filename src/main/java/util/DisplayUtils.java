package util;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
