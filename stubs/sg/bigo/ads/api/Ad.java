package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Bigo Ads SDK (an ad service): a loaded ad. show() reports the impression later on
 * the main looper, then the reward (rewarded ads), then the close; a second show fails.
 */
public abstract class Ad<L extends AdInteractionListener> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdBid bid;
    L listener;
    private boolean used;
    private boolean destroyed;

    public void setAdInteractionListener(L listener) {
        this.listener = listener;
    }

    public AdBid getBid() {
        return bid;
    }

    public void show() {
        boolean failed = used || destroyed;
        used = true;
        handler.post(() -> {
            if (listener == null) return;
            if (failed) {
                listener.onAdError(new AdError(1001, "Ad already shown or destroyed"));
                return;
            }
            listener.onAdOpened();
            listener.onAdImpression();
            onShown(listener);
            listener.onAdClosed();
        });
    }

    void onShown(L listener) {
    }

    public void destroy() {
        destroyed = true;
    }

    /** The loaders of this stand-in: answer later on the main looper; a blank slot id fails. */
    static <T> void answer(String slotId, AdLoadListener<T> listener, T ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (slotId == null || slotId.trim().isEmpty()) {
                listener.onError(new AdError(1000, "Invalid slot id"));
            } else {
                ((Ad<?>) ad).bid = new AdBid(slotId);
                listener.onAdLoaded(ad);
            }
        });
    }
}
