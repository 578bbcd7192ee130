/*
 * Wraps an InterstitialAdManager for one ad id and forwards each of its ad events to the listener
 * given through the Builder. A loaded flag stops load from sending a second request until the
 * first one ends: load sets it, and a load, load failure, dismissal or close clears it. isReady
 * asks the manager for a cached ad and show asks it to show; a close or destroy clears the cached
 * ad. Build instances through the Builder, since the public constructor leaves the ad id and
 * listener null.
 */
package com.zenmevo.adcolony.sdk.ads.interstitial;

import ads.AdErrorInfo;
import ads.AdInfo;
import ads.AdListener;

public class InterstitialAd {
    /**
     * Read when each event arrives rather than captured at construction, so a listener the Builder
     * sets after construction still receives the manager's events; a null listener just means
     * events are dropped.
     */
    private AdListener listener;
    private String adId;
    /**
     * True from a load request until its outcome arrives; while it is true, load does nothing.
     */
    private boolean loaded = false;

    /**
     * Created in the field initializer, so every instance owns its manager before the Builder
     * fills in the id and listener.
     */
    private InterstitialAdManager adLoader = new InterstitialAdManager.Builder()
            .setCallback(new AdListener() {
                @Override
                public void onAdLoaded(AdInfo adResInfo) {
                    if (listener != null) {
                        listener.onAdLoaded(adResInfo);
                    }
                    loaded = false;
                }

                @Override
                public void onAdLoadFailed(AdErrorInfo adResError) {
                    if (listener != null) {
                        listener.onAdLoadFailed(adResError);
                    }
                    loaded = false;
                }

                @Override
                public void onAdShown(AdInfo adResInfo) {
                    if (listener != null) {
                        listener.onAdShown(adResInfo);
                    }
                }

                @Override
                public void onAdShowFailed(AdInfo adReaInfo, AdErrorInfo adResError) {
                    if (listener != null) {
                        listener.onAdShowFailed(adReaInfo, adResError);
                    }
                }

                @Override
                public void onAdClicked(AdInfo adResInfo) {
                    if (listener != null) {
                        listener.onAdClicked(adResInfo);
                    }

                }

                @Override
                public void onAdDismissed(AdInfo adResInfo) {
                    if (listener != null) {
                        listener.onAdDismissed(adResInfo);
                    }
                    loaded = false;
                }

                @Override
                public void onAdClosed(AdInfo adResInfo) {
                    // The shown ad is cleared and the flag reset before the listener hears of the
                    // close, so a load the listener starts from onAdClosed goes through and
                    // isReady already reflects the cleared cache.
                    adLoader.clearCachedAd();
                    loaded = false;
                    if (listener != null) {
                        listener.onAdClosed(adResInfo);
                    }
                }
            }).build();

    public InterstitialAd() {
    }

    // 链式构建器
    public static class Builder {
        private String adId;
        private AdListener listener;

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAd build() {
            // The id and listener are assigned after construction; the callbacks still reach the
            // listener because they read the field at event time.
            InterstitialAd ad = new InterstitialAd();
            ad.adId = this.adId;
            ad.listener = this.listener;
            return ad;
        }
    }

    public boolean isReady() {
        return adLoader != null && adLoader.hasCachedAd();
    }

    public void load() {
        // Repeat calls are dropped while a request is pending.
        if (adLoader != null && !loaded) {
            adLoader.requestAd(adId);
            loaded = true;
        }
    }

    /**
     * Does not check isReady first.
     */
    public void show() {
        if (adLoader != null) {
            adLoader.show();
        }
    }

    public void destroy() {
        if (adLoader != null) {
            adLoader.clearCachedAd();
        }
    }
}
