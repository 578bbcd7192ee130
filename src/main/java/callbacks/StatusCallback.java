package callbacks;

import ads.base.AdObject;

/** What ads.manager.AdRouter passes on from AdQueueManager's interstitial queue, and whether an ad is about to show. */
public interface StatusCallback {
    default void onAdLoaded(AdObject ad) {
    }
    default void onAdFailed(AdObject ad) {
    }
    default void onAdClosed(AdObject ad) {
    }
    default void onAdClicked(AdObject ad) {
    }
    default void onAdShowFailed(AdObject ad) {
    }
    void onBeforeShow(boolean available);
}
