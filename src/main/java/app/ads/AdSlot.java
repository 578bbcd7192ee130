/*
 * Tracks per-placement ad limits by checking impression and click counts against optional caps,
 * where a cap of zero or below means no cap. Only the impression count is kept in preferences,
 * under a key built from the placement id, and the constructor restores it. The click count lives
 * only in memory. Subclasses supply the activity and availability, and canShow combines
 * availability with the caps. Impression and click times are written under a separate key built
 * from the ad id.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import analytics2.AnalyticsManager;
import app.bootstrap.AppState;
import app.util.AppHelper;
import codec.StringDecoder;

public abstract class AdSlot {

    /**
     * -1 leaves a cap off, because isLimitReached and isNearLimit only apply caps above zero.
     */
    private int impressionLimit = -1;
    private int clickLimit = -1;
    private int impressionCount = 0;
    private int clickCount = 0;
    private Context context;
    private long lastShownTime = 0;
    private String placementId = "";
    private String adId = "";
    private boolean pendingReset = false;
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    private static String storagePrefix = StringDecoder.decode(new byte[]{}, "");
    public static String trackerPrefix = StringDecoder.decode(new byte[]{}, "");

    public AdSlot(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        // Restores the saved impression count so the cap holds across restarts; it is 0 when
        // nothing was stored.
        this.impressionCount = AppHelper.getIntPref(context, getStorageKey(), 0);
    }

    private void saveCounts() {
        AppHelper.putIntPref(context, getStorageKey(), impressionCount);
    }

    private String getStorageKey() {
        return storagePrefix + placementId;
    }

    /**
     * Only stamps the current time under the ad-id key; the impression counter is advanced by
     * onAdShown.
     */
    public void recordImpression() {
        AppHelper.putLongPref(AppState.getApplication(), getTrackerKey(), System.currentTimeMillis());
    }

    public boolean isLimitReached() {
        // Example: with impressionLimit 3, counts of 3 or more reach the limit; with the limit at
        // -1 this part is always false.
        boolean impressionLimitReached = impressionLimit > 0 && impressionCount >= impressionLimit;
        boolean clickLimitReached = clickLimit > 0 && clickCount >= clickLimit;

        boolean limitReached = impressionLimitReached || clickLimitReached;
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");

        return limitReached;
    }

    public abstract Activity getActivity();

    public abstract boolean isAvailable();

    public abstract boolean isLoaded();

    public void setClickLimit(int limit) {
        this.clickLimit = limit;
    }

    public boolean canShow() {
        return isAvailable() && !isLimitReached();
    }

    public int getImpressionCount() {
        return this.impressionCount;
    }

    public String getAdId() {
        return this.adId;
    }

    public boolean isNearLimit() {
        // Fires one step before the cap: impressionLimit 3 and impressionCount 2 give true here
        // while isLimitReached is still false.
        boolean result = (clickLimit > 0 && clickCount >= clickLimit - 1) || (impressionLimit > 0 && impressionCount >= impressionLimit - 1);
        StringDecoder.decode(new byte[]{}, "");

        return result;
    }

    public void resetClickCount() {
        clickCount = 0;
    }

    public void onAdShown() {
        impressionCount++;
        lastShownTime = System.currentTimeMillis();
        // A reset requested through setPendingReset clears clicks on the next shown ad, then turns
        // itself off so it happens only once.
        if (pendingReset) {
            resetClickCount();
            pendingReset = false;
        }
        saveCounts();
    }

    public void setImpressionLimit(int limit) {
        this.impressionLimit = limit;
    }

    /**
     * Counts the click toward the click cap and stamps the time under the ad-id key; the click
     * count is not saved, so each new instance starts it at 0.
     */
    public void recordAdClick(Activity activity, int i, int i2, int i3, int i4) {
        clickCount++;
        AppHelper.putLongPref(AppState.getApplication(), getTrackerKey(), System.currentTimeMillis());
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    protected void reportAdEvent(String networkId, String appName, String campaignId, String adId, String creativeId, double revenue, String currency, String placementId, String adType, String mediationPlatform) {
        AnalyticsManager.recordFullEvent(networkId, appName, campaignId, adId, creativeId, revenue, currency, placementId, adType, mediationPlatform);
    }

    public void setPendingReset(boolean pendingReset) {
        this.pendingReset = pendingReset;
    }

    /**
     * Set the ad id first so the timestamps land under this ad's own key.
     */
    public String getTrackerKey() {
        return trackerPrefix + adId;
    }

    /**
     * Clears both counters and saves the impression count of 0 right away.
     */
    public void resetCounts() {
        this.clickCount = 0;
        this.impressionCount = 0;
        saveCounts();
    }
}
