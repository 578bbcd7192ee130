/*
 * Base for native slots: subclasses decide readiness and report through the getListener forwarder.
 * The forwarder relays shown, clicked, closed and failed events to the NativeListener when one is
 * set.
 */
package adbase;

import android.content.Context;

/** A slot of ads.manager.AdManager's native list: the app-open ad shown on return to the app. */
public abstract class NativeAd extends AdItem {

    private NativeListener listener;
    private int impressions;

    private final SlotEvents<NativeAd> events = new SlotEvents<NativeAd>() {
        @Override
        public void onAdShown(NativeAd ad) {
            if (listener != null) listener.onShown(ad);
        }

        @Override
        public void onAdClicked(NativeAd ad) {
            if (listener != null) listener.onClicked(ad);
        }

        @Override
        public void onAdClosed(NativeAd ad) {
            if (listener != null) listener.onClosed(ad);
        }

        // A failure is relayed to the listener as a show failure, not a load failure.
        @Override
        public void onAdFailed(NativeAd ad) {
            if (listener != null) listener.onShowFailed(ad);
        }
    };

    public NativeAd(Context context, String network) {
        super(context, network);
    }

    public void setListener(NativeListener listener) {
        this.listener = listener;
    }

    protected SlotEvents<NativeAd> getListener() {
        return events;
    }

    public void recordImpression() {
        impressions++;
    }

    public boolean isLoaded() {
        return isReady();
    }

    public boolean canShow() {
        return isReady();
    }

    /**
     * Always false: a shown native slot never asks for a reload.
     */
    public boolean needsReload() {
        return false;
    }

    /**
     * Showing here only calls refresh, which does nothing unless a subclass overrides it.
     */
    public void show() {
        refresh();
    }

    protected void refresh() {
    }

    public abstract boolean isReady();
}
