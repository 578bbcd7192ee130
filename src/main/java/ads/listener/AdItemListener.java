package ads.listener;

import ads.base.AdItemBase;

/** What an ad in ads.manager.AdQueueManager's first queue reports (to the manager, and on to AdRouter). */
public interface AdItemListener {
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
