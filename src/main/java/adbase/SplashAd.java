/*
 * Base for splash slots: subclasses load and show the network's ad and report by network name
 * through the getListener forwarder. The forwarder tracks whether a loaded ad is waiting and
 * passes each event to the callback when one is set.
 */
package adbase;

import android.app.Activity;
import android.content.Context;

import callback.AdCallback;

/** A splash slot: shown with a timeout, its events passed to the manager's callback by network name. */
public abstract class SplashAd extends AdItem {

    private AdCallback callback;
    private boolean loaded;

    private final SlotEvents<String> events = new SlotEvents<String>() {
        @Override
        public void onAdLoaded(String name) {
            // loaded is true only between a successful load and the next failure or show, so
            // isLoaded means an unshown ad is waiting.
            loaded = true;
            if (callback != null) callback.onLoaded(name);
        }

        @Override
        public void onAdFailed(String name) {
            loaded = false;
            if (callback != null) callback.onLoadFailed(name);
        }

        @Override
        public void onAdShown(String name) {
            loaded = false;
            if (callback != null) callback.onShown(name);
        }

        @Override
        public void onAdClicked(String name) {
            if (callback != null) callback.onClicked(name);
        }

        @Override
        public void onAdClosed(String name) {
            if (callback != null) callback.onClosed(name);
        }
    };

    public SplashAd(Context context, String network) {
        super(context, network);
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    protected SlotEvents<String> getListener() {
        return events;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Goes through load, which does nothing unless a subclass overrides it.
     */
    public void preload() {
        load();
    }

    public abstract void show(Activity activity, int timeout);

    public abstract void release();
}
