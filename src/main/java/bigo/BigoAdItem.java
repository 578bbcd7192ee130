/*
 * Wraps one Bigo rewarded video for an AdItem list; its setters configure it before loading. load
 * reports failure at once if the Bigo SDK is not initialised. Otherwise it requests by slot id and
 * keeps the loaded ad along with its load time. isReady combines having an ad with an optional
 * expiry window. show takes the loaded ad and clears the field, so each load can be shown at most
 * once. It then relays reward, impression, click and close to the item's event listener.
 */
package bigo;

import android.app.Activity;
import android.app.Application;

import adbase.AdObject;
import aditem.AdItem;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

/**
 * A Bigo rewarded video of app.admanager.AdManager's list: one config entry (slot id, eCPM, seconds
 * a loaded ad stays good, its texts). It loads once the Bigo SDK is up and tells its listener of
 * the impression, click, reward and close.
 */
public class BigoAdItem extends AdItem {
    /**
     * Until setAdId is called, the request uses slot id "-1".
     */
    private int adId = -1;
    /**
     * Zero or less means isReady never treats a loaded ad as expired.
     */
    private int expiredSeconds = -1;
    private int adType = -1;
    private String desc;
    private String title;
    private String icon;
    private RewardVideoAd ad;
    /**
     * Wall-clock milliseconds, set when a load succeeds.
     */
    private long loadedAt;

    public BigoAdItem(Application application, String key) {
        super(application, key);
        setSource(key);
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setExpiredSeconds(int expiredSeconds) {
        this.expiredSeconds = expiredSeconds;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setEcpm(double ecpm) {
        // The eCPM becomes the item's price through setPrice.
        setPrice(ecpm);
    }

    @Override
    protected void load() {
        if (!BigoAdSdk.isInitialized()) {
            // Fails at once instead of waiting for the SDK to finish starting.
            onLoadDone(false);
            return;
        }
        // The slot id is the decimal string of adId.
        RewardVideoAdRequest request = new RewardVideoAdRequest.Builder().withSlotId(String.valueOf(adId)).build();
        new RewardVideoAdLoader.Builder().withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
            @Override
            public void onAdLoaded(RewardVideoAd loaded) {
                // Stored before onLoadDone, so isReady already holds when listeners hear of the
                // load.
                ad = loaded;
                loadedAt = System.currentTimeMillis();
                onLoadDone(true);
            }

            @Override
            public void onError(AdError error) {
                onLoadDone(false);
            }
        }).build().loadAd(request);
    }

    @Override
    public boolean isReady() {
        // With expiredSeconds 3600, an ad loaded 3,599,999 ms ago is ready, and one loaded
        // 3,600,000 ms ago is not. Multiplying by 1000L keeps large second counts from overflowing
        // int.
        return ad != null && (expiredSeconds <= 0 || System.currentTimeMillis() - loadedAt < expiredSeconds * 1000L);
    }

    @Override
    public void show(Activity activity, String placement) {
        final RewardVideoAd shown = ad;
        if (shown == null) {
            return;
        }
        // Clearing the field makes isReady false and a second show return early; another load is
        // needed.
        ad = null;
        // Captured so the anonymous listener passes this item, not itself, to the callbacks.
        final AdObject item = this;
        shown.setAdInteractionListener(new RewardAdInteractionListener() {
            @Override
            public void onAdRewarded() {
                if (getEventListener() != null) {
                    getEventListener().onRewarded(item);
                }
            }

            @Override
            public void onAdError(AdError error) {
            }

            @Override
            public void onAdImpression() {
                // Counted before notifying, whether or not a listener is set.
                recordImpression();
                if (getEventListener() != null) {
                    getEventListener().onImpression(item);
                }
            }

            @Override
            public void onAdClicked() {
                if (getEventListener() != null) {
                    getEventListener().onClicked(item);
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                if (getEventListener() != null) {
                    getEventListener().onClosed(item);
                }
            }
        });
        // The interaction listener is attached before show, so the first events reach it.
        shown.show();
    }
}
