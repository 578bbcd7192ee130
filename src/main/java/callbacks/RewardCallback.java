package callbacks;

import ads.base.AdItemBase;

/** What ads.manager.AdRouter passes on from AdQueueManager's first queue. */
public interface RewardCallback {
    default void onAdLoaded(AdItemBase ad) {
    }
    default void onAdFailed(AdItemBase ad) {
    }
    default void onAdShown(AdItemBase ad) {
    }
    default void onAdClicked(AdItemBase ad) {
    }
    default void onAdClosed(AdItemBase ad) {
    }
}
