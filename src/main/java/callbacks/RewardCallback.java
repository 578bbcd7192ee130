package callbacks;

import ads.base.AdItemBase;

/** What ads.manager.AdManager2 passes on from AdManager3's first queue. */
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
