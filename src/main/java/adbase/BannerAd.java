/*
 * Base for banner-list slots: subclasses decide readiness per placement and show the ad. They
 * report ad events through the forwarder from getListener, which passes shown, clicked and closed
 * on to the BannerListener when one is set.
 */
package adbase;

import android.app.Activity;
import android.content.Context;

/** A slot of ads.manager.AdManager's banner list (it serves showInterstitial), ready by placement. */
public abstract class BannerAd extends AdItem {

    public boolean interstitialMode;
    /**
     * Starts true, so needsReload stays false until a subclass clears this after a show.
     */
    protected boolean adAvailable = true;
    private BannerListener listener;

    /**
     * Reads the listener field on every event, so setListener may be called at any time; with no
     * listener set, the event is dropped.
     */
    private final SlotEvents<BannerAd> events = new SlotEvents<BannerAd>() {
        @Override
        public void onAdShown(BannerAd ad) {
            if (listener != null) listener.onShown(ad);
        }

        @Override
        public void onAdClicked(BannerAd ad) {
            if (listener != null) listener.onClicked(ad);
        }

        @Override
        public void onAdClosed(BannerAd ad) {
            if (listener != null) listener.onClosed(ad);
        }
    };

    public BannerAd(Context context, String network) {
        super(context, network);
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    protected SlotEvents<BannerAd> getListener() {
        return events;
    }

    public boolean isLoaded() {
        return isReady(getPlacement());
    }

    public boolean canShow(String placement) {
        return isReady(placement);
    }

    /** After a show that used up the ad, the list reloads. */
    public boolean needsReload() {
        return !adAvailable;
    }

    public abstract boolean show(Activity activity, String placement);

    public abstract boolean isReady(String placement);
}
