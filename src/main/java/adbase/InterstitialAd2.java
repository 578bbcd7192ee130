/*
 * Adapts AdItem into an interstitial slot that subclasses fill in by implementing isReady and
 * show. The three setters forward the ad unit id, display name and placement to AdItem. Subclasses
 * report lifecycle events through the SlotEvents object returned by getListener. That object
 * relays each event to the AdEventListener given to setListener and drops it while none is set.
 * isLoaded checks readiness for the slot's own stored placement, while canShow checks it for a
 * placement the caller passes in.
 */
package adbase;

import android.app.Activity;
import android.content.Context;

/** A slot of ads.manager.AdManager's interstitial list (it serves showRewardVideo), ready by placement. */
public abstract class InterstitialAd2 extends AdItem {

    private AdEventListener listener;
    private Object adapter;
    private int priority;

    /**
     * Each slot event maps to one listener call: an impression becomes onPaid, and a display with
     * its fallback flag becomes onModeChanged. The listener field is read at event time, so a
     * listener set after loading still receives later events.
     */
    private final SlotEvents<InterstitialAd2> events = new SlotEvents<InterstitialAd2>() {
        @Override
        public void onAdShown(InterstitialAd2 ad) {
            if (listener != null) listener.onShown(ad);
        }

        @Override
        public void onAdImpression(InterstitialAd2 ad) {
            if (listener != null) listener.onPaid(ad);
        }

        @Override
        public void onAdClicked(InterstitialAd2 ad) {
            if (listener != null) listener.onClicked(ad);
        }

        @Override
        public void onAdClosed(InterstitialAd2 ad) {
            if (listener != null) listener.onClosed(ad);
        }

        @Override
        public void onAdDisplayed(InterstitialAd2 ad, boolean fallback) {
            if (listener != null) listener.onModeChanged(ad, fallback);
        }
    };

    public InterstitialAd2(Context context, String network) {
        super(context, network);
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    protected SlotEvents<InterstitialAd2> getListener() {
        return events;
    }

    /** The ad the manager behind this slot last reported. */
    public void applyResult(Object adapter) {
        this.adapter = adapter;
    }

    public Object getAdapter() {
        return adapter;
    }

    public void setAdUnitId(String adUnitId) {
        setAdId(adUnitId);
    }

    public void setDisplayName(String name) {
        setNetwork(name);
    }

    public void setPlacementId(String placementId) {
        setPlacement(placementId);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Uses the placement stored through setPlacementId. An ad ready only for another placement
     * counts as not loaded here but can still pass canShow.
     */
    public boolean isLoaded() {
        return isReady(getPlacement());
    }

    public boolean canShow(String placement) {
        return isReady(placement);
    }

    /**
     * Fixed at false here, so only a subclass that overrides it can ask for a reload.
     */
    public boolean needsReload() {
        return false;
    }

    public abstract boolean show(Activity activity, String placement);

    public abstract boolean isReady(String placement);
}
