/*
 * Decides whether an ad placement may show again, using a minimum gap between shows, a total
 * count, or both. The count is saved in preferences under a key built from the placement id and
 * restored on construction. The last show time lives only in memory, so a new instance starts with
 * no gap in force. recordShow feeds both checks, and reset clears only the count.
 */
package app.ads;

import android.content.Context;

import app.util.AppHelper;
import codec.StringDecoder;

/**
 * @Description Controls ad frequency limits based on time window or max count.
 */

public class FrequencyCap {

    private final String tag = StringDecoder.decode(new byte[]{}, "");
    /**
     * -1 turns each check off; only values above zero apply.
     */
    private int windowSeconds = -1;
    private int maxCount = -1;
    private long lastTime = 0L;
    private int count = 0;
    private Context context;
    private String placementId = "";
    private static String keyPrefix = StringDecoder.decode(new byte[]{}, "");

    public FrequencyCap(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        this.count = AppHelper.getIntPref(context, buildKey(), 0);
    }

    private boolean isCapped() {
        long currentTime = System.currentTimeMillis();
        // Multiplying by 1000L keeps the math in long. With a 30 second window, a show 10 seconds
        // ago gives 10000 <= 30000, so the placement is capped.
        boolean exceedsWindow = windowSeconds > 0 && currentTime - lastTime <= windowSeconds * 1000L;
        boolean exceedsCount = maxCount > 0 && count >= maxCount;

        boolean shouldReject = exceedsWindow || exceedsCount;

        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");

        return shouldReject;
    }

    private String buildKey() {
        return keyPrefix + placementId;
    }

    private void save() {
        AppHelper.putIntPref(context, buildKey(), count);
    }

    public void setWindowSeconds(int windowValue) {
        this.windowSeconds = windowValue;
    }

    public boolean canShow() {
        return !isCapped();
    }

    public void reset() {
        this.count = 0;
        save();
    }

    public void recordShow() {
        this.count++;
        this.lastTime = System.currentTimeMillis();
        save();
    }

    public void setMaxCount(int maxCountValue) {
        this.maxCount = maxCountValue;
    }

}
