package ads.listener;

import ads.base.AdObject;

/** What an ad in ads.manager.AdQueueManager's interstitial queue reports. */
public interface AdObjectListener {
    default void onAdLoaded(AdObject ad) {
    }
    default void onAdShown(AdObject ad) {
    }
    default void onAdClicked(AdObject ad) {
    }
    default void onAdClosed(AdObject ad) {
    }
    default void onAdShowFailed(AdObject ad) {
    }
}
