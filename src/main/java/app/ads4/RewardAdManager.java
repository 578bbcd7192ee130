/*
 * Same scheme for reward ads: a process-wide list of AdObject items, rebuilt by applyConfig with
 * at most one RewardAdapter and extended by loadAd with one FullScreenAdapter. loadAd also asks
 * InterstitialAdQueue for its next batch. getBestPrice and showAd both choose the ready item with
 * the highest getRevenue. reportPrice goes to AdManager.onBidUpdated and reportPriceRank goes to
 * AdManager.onBidFailed. Because applyConfig clears the list, calling it after loadAd removes the
 * FullScreenAdapter until loadAd is called again.
 */
package app.ads4;

import adapters.FullScreenAdapter;
import ads.base.AdObject;
import codec.StringDecoder;
import analytics2.AppInfo;
import app.applovin.AppContextHolder;
import ads.listener.AdObjectListener;
import mediation.RewardAdapter;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reward ad manager, singleton
 */
public class RewardAdManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static RewardAdManager instance = null;
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    private AdObjectListener listener;
    private AdObjectListener forwarder = null;
    /**
     * Never null after construction; applyConfig empties and refills it, and loadAd only appends
     * to it.
     */
    private List<AdObject> ads;

    private RewardAdManager() {
        listener = null;
        ads = null;

        ads = new ArrayList<AdObject>();
        // Shared by every item. It reads getListener() on each event, so a listener set later
        // still receives events, and a null listener drops them. Only loaded, closed and shown
        // events are relayed.
        forwarder = new AdObjectListener() {
            @Override
            public void onAdLoaded(AdObject ad) {
                if (getListener() != null) {
                    getListener().onAdLoaded(ad);
                }
            }

            @Override
            public void onAdClosed(AdObject ad) {
                if (getListener() != null) {
                    getListener().onAdClosed(ad);
                }
            }

            @Override
            public void onAdShown(AdObject ad) {
                if (getListener() != null) {
                    getListener().onAdShown(ad);
                }
            }
        };
    }

    /**
     * get singleton
     * @return singleton
     */
    public static RewardAdManager getInstance() {
        if (instance == null) {
            instance = new RewardAdManager();
        }

        return instance;
    }

    /**
     * set callback listener
     * @param listener
     */
    public void setListener(AdObjectListener listener) {
        this.listener = listener;
    }

    public AdObjectListener getListener() {
        return listener;
    }

    /**
     * apply config, and create a list
     * @param config ad config
     */
    public void applyConfig(Map<String, String> config) {
        // Clearing first leaves the list empty when the config lacks either value.
        ads.clear();
        String id = config.get(StringDecoder.decode(new byte[]{}, ""));
        String bidder = config.get(StringDecoder.decode(new byte[]{}, ""));

        // Both values must be non-empty. They are used only in this test, since the adapter is
        // built from the context and a fixed decoded string.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(bidder)) {
            AdObject _ad = new RewardAdapter(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
            _ad.setListener(forwarder);

            ads.add(_ad);
        }
    }

    /**
     * load ad
     */
    public void loadAd() {
        // This runs on every call, even when the FullScreenAdapter already exists.
        InterstitialAdQueue.getInstance().loadNextBatch();

        // The scan keeps at most one FullScreenAdapter in the list between applyConfig calls.
        for (AdObject ad: ads) {
            if (ad instanceof FullScreenAdapter) {
                return; // the queued slots are in the list once
            }
        }
        AdObject adapter = new FullScreenAdapter(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
        adapter.setListener(forwarder);
        ads.add(adapter);
    }

    /**
     * show the best ready ad
     * @param activity parent
     * @param callId call id
     */
    public void showAd(Activity activity, String callId) {
        showBestAd(activity, callId);
    }

    /**
     * report ad's price to manager
     * @param price
     * @param id
     */
    public void reportPrice(double price, String id) {
        AdManager.getInstance().onBidUpdated(price, id);
    }

    /**
     * report ad's price with index to manager
     * @param price
     * @param id
     * @param index
     */
    public void reportPriceRank(double price, String id, int index) {
        // The price, id and index are passed on unchanged to onBidFailed.
        AdManager.getInstance().onBidFailed(price, id, index);
    }

    /**
     * get best price
     * @return the best price
     */
    public double getBestPrice() {
        // Returns 0 when the list is empty or nothing is ready. For ready revenues [1.0, 4.0, 4.0]
        // the strict comparison keeps the first 4.0 item, so the result is 4.0.
        double price = 0;
        if (ads != null && ads.size() > 0) {
            int size = ads.size();

            if (size == 1) {
                AdObject ad = ads.get(0);
                if (ad.isReady()) {
                    price = ad.getRevenue();
                }
            } else {
                List<AdObject> loaded = new ArrayList<AdObject>();
                for (int i = 0; i < size; ++i) {
                    AdObject ad = ads.get(i);
                    if (ad.isReady()) {
                        loaded.add(ad);
                    }
                }

                if (loaded.size() > 1) {
                    AdObject ad = loaded.get(0);
                    for (int i = 1; i < loaded.size(); ++i) {
                        AdObject _ad = loaded.get(i);
                        if (ad.getRevenue() < _ad.getRevenue()) {
                            ad = _ad;
                        }
                    }
                    price =  ad.getRevenue();
                } else if (loaded.size() == 1) {
                    price = loaded.get(0).getRevenue();
                }
            }
        }

        return price;
    }

    /**
     * tell client if there is a ready ad
     * @return has ready ad
     */
    public boolean hasReadyAd() {
        // True as soon as one item is ready, which is the same condition under which showAd shows
        // something.
        if (ads != null && ads.size() > 0) {
            for (AdObject ad: ads) {
                if (ad.isReady()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * tell client if there is a reward ad
     * @return has reward
     */
    public boolean hasRewardAd() {
        // Checks only that the item is present, not that it is ready.
        if (ads != null && ads.size() > 0) {
            for (AdObject ad: ads) {
                if (ad instanceof RewardAdapter) {
                    return  true;
                }
            }
        }

        return false;
    }

    // show the ready ad with the highest price
    private void showBestAd(Activity activity, String callId) {
        // Does nothing when no item is ready. On equal revenue the earlier item in the list wins,
        // so the RewardAdapter from applyConfig beats a FullScreenAdapter appended later by
        // loadAd.
        if (ads != null && ads.size() > 0) {

            int size = ads.size();

            if (size == 1) {
                AdObject ad = ads.get(0);
                if (ad.isReady()) {
                    ad.show(activity, callId);
                }
            } else {
                List<AdObject> loaded = new ArrayList<AdObject>();
                for (int i = 0; i < size; ++i) {
                    AdObject ad = ads.get(i);
                    if (ad.isReady()) {
                        loaded.add(ad);
                    }
                }

                if (AppInfo.isDebuggable(AppContextHolder.getContext())) {
                    for (AdObject ad : loaded) {
                        StringDecoder.decode(new byte[]{}, "");
                        ad.getAdName();
                        StringDecoder.decode(new byte[]{}, "");
                        ad.getRevenue();
                    }
                }

                if (loaded.size() > 1) {
                    AdObject ad = loaded.get(0);
                    for (int i = 1; i < loaded.size(); ++i) {
                        AdObject _ad = loaded.get(i);
                        if (ad.getRevenue() < _ad.getRevenue()) {
                            ad = _ad;
                        }
                    }
                    // callId is passed to the chosen item unchanged.
                    ad.show(activity, callId);
                } else if (loaded.size() == 1) {
                    AdObject ad = loaded.get(0);
                    ad.show(activity, callId);
                }

            }
        }
    }
}
