/*
 * Combines two adapters built on the same id into one ad source. applyConfig rebuilds the list
 * from a config map and load starts every adapter in it. hasReadyAd, getPrice and show all pick
 * through best(), which returns the ready adapter with the highest price. A single shared
 * forwarder relays every adapter's events to the one listener set through setListener.
 */
package app.ads4;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.adapter.CachedVideoAdapter;
import ads.adapter.LoadAdapter;
import ads.base.BannerAdBase;
import ads.listener.RewardedAdListener;
import app.applovin.AppContextHolder;
import codec.StringDecoder;

/**
 * The splash-type queues as one ad source, in the shape of InterstitialAdManager/RewardAdManager:
 * the config's id brings in RewardedAdQueue (ads.adapter.CachedVideoAdapter) and ItemQueueManager
 * (ads.adapter.LoadAdapter); shows the ready one with the best price; passes their events on.
 */
public class AdConfigManager {
    /**
     * Created lazily on the first getInstance call.
     */
    private static AdConfigManager instance = null;

    private RewardedAdListener listener;
    private final List<BannerAdBase> ads = new ArrayList<BannerAdBase>();
    /**
     * Adapters hold this fixed forwarder rather than the listener itself. Calling setListener
     * later therefore redirects their events without registering them again.
     */
    private final RewardedAdListener forwarder = new RewardedAdListener() {
        @Override
        public void onAdLoaded(BannerAdBase ad) {
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdFailed(BannerAdBase ad) {
            if (listener != null) {
                listener.onAdFailed(ad);
            }
        }

        @Override
        public void onAdShown(BannerAdBase ad) {
            if (listener != null) {
                listener.onAdShown(ad);
            }
        }

        @Override
        public void onAdClosed(BannerAdBase ad) {
            if (listener != null) {
                listener.onAdClosed(ad);
            }
        }
    };

    public static AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the list first, so a config without the id, or with an empty one, leaves no ads and
     * makes isEnabled false. It builds adapters but does not load them; callers must call load
     * afterwards.
     */
    public void applyConfig(Map<String, String> config) {
        ads.clear();
        String id = config.get(StringDecoder.decode(new byte[]{}, ""));
        if (!TextUtils.isEmpty(id)) {
            BannerAdBase queued = new CachedVideoAdapter(AppContextHolder.getContext(), id);
            BannerAdBase bidding = new LoadAdapter(AppContextHolder.getContext(), id);
            queued.setListener(forwarder);
            bidding.setListener(forwarder);
            ads.add(queued);
            ads.add(bidding);
        }
    }

    public boolean isEnabled() {
        return !ads.isEmpty();
    }

    public void load() {
        for (BannerAdBase ad : ads) {
            ad.load();
        }
    }

    public boolean hasReadyAd() {
        return best() != null;
    }

    /**
     * Returns 0 when no adapter is ready.
     */
    public double getPrice() {
        BannerAdBase ad = best();
        return ad == null ? 0 : ad.getPrice();
    }

    public void show() {
        BannerAdBase ad = best();
        if (ad != null) {
            ad.show();
        }
    }

    private BannerAdBase best() {
        BannerAdBase best = null;
        for (BannerAdBase ad : ads) {
            // The strict less-than means a tie keeps the earlier entry. With both ready at 1.5,
            // the queued adapter wins; with the queued one at 1.2 and the bidding one at 2.0, the
            // bidding one wins. An adapter that is not ready never counts, whatever its price.
            if (ad.isReady() && (best == null || best.getPrice() < ad.getPrice())) {
                best = ad;
            }
        }
        return best;
    }
}
