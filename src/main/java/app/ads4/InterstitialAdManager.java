/*
 * Keeps one process-wide list of interstitial ad items, picks among them by price, and passes
 * their events on to a single client listener. applyConfig rebuilds the list, adding at most one
 * InterstitialAdapter. loadAd starts the PreloadAdManager batch load and appends one
 * FullScreenInterstitialAdapter if the list has none yet. getBestPrice and showAd use the same
 * highest-getPrice rule over ready items, so the price reported matches the item that would be
 * shown at that moment. Because applyConfig clears the list, calling it after loadAd drops the
 * full-screen adapter until loadAd runs again.
 */
package app.ads4;

import adapters.FullScreenInterstitialAdapter;
import ads.base.AdItemBase;
import codec.StringDecoder;
import analytics2.AppInfo;
import app.applovin.AppContextHolder;
import ads.listener.AdItemListener;
import mediation.InterstitialAdapter;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Interstitial ad manager, singleton
 */
public class InterstitialAdManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static InterstitialAdManager instance = null;
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    private AdItemListener listener;
    private AdItemListener forwarder = null;
    /**
     * Owned by this manager and never null after construction; applyConfig empties and refills it,
     * and loadAd only appends to it.
     */
    private List<AdItemBase> ads;

    private InterstitialAdManager() {
        listener = null;
        ads = null;

        ads = new ArrayList<AdItemBase>();
        // Every item gets this same forwarder. It reads getListener() on each event instead of
        // keeping a copy, so a listener set after items exist still gets their events, and events
        // are dropped while the listener is null.
        forwarder = new AdItemListener() {
            @Override
            public void onAdLoaded(AdItemBase ad) {
                if (getListener() != null) {
                    getListener().onAdLoaded(ad);
                }
            }

            @Override
            public void onAdClosed(AdItemBase ad) {
                if (getListener() != null) {
                    getListener().onAdClosed(ad);
                }
            }

            @Override
            public void onAdShown(AdItemBase ad) {
                if (getListener() != null) {
                    getListener().onAdShown(ad);
                }
            }

            @Override
            public void onAdClicked(AdItemBase ad) {
                if (getListener() != null) {
                    getListener().onAdClicked(ad);
                }
            }
        };
    }

    /**
     * get singleton
     * @return singleton
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }

        return instance;
    }

    /**
     * set callback listener
     * @param listener
     */
    public void setListener(AdItemListener listener) {
        this.listener = listener;
    }

    public AdItemListener getListener() {
        return listener;
    }

    /**
     * apply config, and create a list
     * @param config ad config
     */
    public void applyConfig(Map<String, String> config) {
        // Clearing first means a config that fills neither key group leaves the list empty, and
        // any adapter from an earlier loadAd is removed with it.
        ads.clear();
        String id1 = config.get(StringDecoder.decode(new byte[]{}, ""));
        String bidder1 = config.get(StringDecoder.decode(new byte[]{}, ""));

        // test mode replaces the first id pair with built-in values
        if (AppInfo.isDebuggable(AppContextHolder.getContext())) {
            // Only the first id/bidder pair is replaced; the second group below is still read from
            // the config.
            id1 = StringDecoder.decode(new byte[]{}, "");
            bidder1 = StringDecoder.decode(new byte[]{}, "");
        }
        String id2 = config.get(StringDecoder.decode(new byte[]{}, ""));
        String bidder2 = config.get(StringDecoder.decode(new byte[]{}, ""));
        String bidder2a = config.get(StringDecoder.decode(new byte[]{}, ""));

        // The adapter is added when either group is complete: the first needs both of its values
        // non-empty, the second needs all three. For example, an empty id1 but filled id2, bidder2
        // and bidder2a still adds one adapter. These values are used only in this test; the
        // adapter is built from the context and a fixed decoded string.
        if ((!TextUtils.isEmpty(id1) && !TextUtils.isEmpty(bidder1))
                || (!TextUtils.isEmpty(id2) && !TextUtils.isEmpty(bidder2) && !TextUtils.isEmpty(bidder2a))) {
            AdItemBase _ad = new InterstitialAdapter(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
            _ad.setListener(forwarder);

            ads.add(_ad);
        }
    }

    /**
     * load ad
     */
    public void loadAd() {
        // This runs on every loadAd call before the duplicate check, so preloading continues even
        // when the full-screen adapter is already in the list.
        PreloadAdManager.getInstance().loadNextBatch();

        // The scan keeps at most one FullScreenInterstitialAdapter in the list between applyConfig
        // calls.
        for (AdItemBase ad: ads) {
            if (ad instanceof FullScreenInterstitialAdapter) {
                return; // the preloaded slots are in the list once
            }
        }
        AdItemBase adapter = new FullScreenInterstitialAdapter(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
        adapter.setListener(forwarder);
        ads.add(adapter);
    }

    /**
     * show ad
     * @param activity parent
     */
    public void showAd(Activity activity, String callId) {
        showBestAd(activity, callId);
    }

    /**
     * report ad price to manager
     * @param price
     * @param id
     */
    public void reportPrice(double price, String id) {
        // Passed straight to TaskManager; this class keeps no price state.
        TaskManager.getInstance().updatePrice(price, id);
    }

    /**
     * report ad price with index to manager
     * @param price
     * @param id
     * @param index
     */
    public void reportPriceRank(double price, String id, int index) {
        TaskManager.getInstance().updatePriceWithIndex(price, id, index);
    }

    /**
     * get best price
     * @return the best price
     */
    public double getBestPrice() {
        // Returns 0 when the list is empty or nothing is ready. Among ready items the strict
        // comparison keeps the earliest of equal prices; for ready prices [2.0, 5.0, 5.0] the
        // result is 5.0, taken from the second item.
        double price = 0;
        if (ads != null && ads.size() > 0) {
            int size = ads.size();

            if (size == 1) {
                AdItemBase ad = ads.get(0);
                if (ad.isReady()) {
                    price = ad.getPrice();
                }
            } else {
                List<AdItemBase> loaded = new ArrayList<AdItemBase>();
                for (int i = 0; i < size; ++i) {
                    AdItemBase ad = ads.get(i);
                    if (ad.isReady()) {
                        loaded.add(ad);
                    }
                }

                if (loaded.size() > 1) {
                    AdItemBase ad = loaded.get(0);
                    for (int i = 1; i < loaded.size(); ++i) {
                        AdItemBase _ad = loaded.get(i);
                        if (ad.getPrice() < _ad.getPrice()) {
                            ad = _ad;
                        }
                    }

                    price = ad.getPrice();
                } else if (loaded.size() == 1) {
                    price = loaded.get(0).getPrice();
                }
            }
        }

        return price;
    }

    /**
     * tell client if there is a ready ad
     * @return has ready
     */
    public boolean hasReadyAd() {
        // True as soon as one item is ready, which is the same condition under which showAd shows
        // something.
        if (ads != null && ads.size() > 0) {
            for (AdItemBase ad: ads) {
                if (ad.isReady()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * tell client if there is a interstitial
     * @return has interstitial
     */
    public boolean hasInterstitialAd() {
        // Checks only that the item is present, not that it is ready, so this is true after
        // applyConfig added the adapter even if it never loaded.
        if (ads != null && ads.size() > 0) {
            for (AdItemBase ad: ads) {
                if (ad instanceof InterstitialAdapter) {
                    return  true;
                }
            }
        }

        return false;
    }

    /**
     * Does nothing when no item is ready. For ready prices [3.0, 1.5] the 3.0 item is shown. On a
     * tie the earlier item in the list wins, so an InterstitialAdapter added by applyConfig beats
     * a full-screen adapter that loadAd appended later at the same price.
     */
    private void showBestAd(Activity activity, String callId) {
        if (ads != null && ads.size() > 0) {

            int size = ads.size();

            if (size == 1) {
                AdItemBase ad = ads.get(0);
                if (ad.isReady()) {
                    ad.show(activity, callId);
                }
            } else {
                List<AdItemBase> loaded = new ArrayList<AdItemBase>();
                for (int i = 0; i < size; ++i) {
                    AdItemBase ad = ads.get(i);
                    if (ad.isReady()) {
                        loaded.add(ad);
                    }
                }

                if (AppInfo.isDebuggable(AppContextHolder.getContext())) {
                    for (AdItemBase ad : loaded) {
                        StringDecoder.decode(new byte[]{}, "");
                        ad.getAdName();
                        StringDecoder.decode(new byte[]{}, "");
                        ad.getPrice();
                    }
                }

                if (loaded.size() > 1) {
                    AdItemBase ad = loaded.get(0);
                    for (int i = 1; i < loaded.size(); ++i) {
                        AdItemBase _ad = loaded.get(i);
                        if (ad.getPrice() < _ad.getPrice()) {
                            ad = _ad;
                        }
                    }
                    // callId is passed to the chosen item unchanged.
                    ad.show(activity, callId);
                } else if (loaded.size() == 1) {
                    AdItemBase ad = loaded.get(0);
                    ad.show(activity, callId);
                }

            }
        }
    }
}
