/*
 * Every method has an empty default, so a listener overrides only the events it needs.
 */
package ads.listener;

import ads.base.BannerAdBase;

/** What an ad in ads.manager.AdQueueManager's third queue reports. */
public interface RewardedAdListener {
    default void onAdLoaded(BannerAdBase ad) {
    }
    default void onAdFailed(BannerAdBase ad) {
    }
    default void onAdShown(BannerAdBase ad) {
    }
    default void onAdClicked(BannerAdBase ad) {
    }
    /**
     * onRewarded has no counterpart in the other queue listeners.
     */
    default void onRewarded(BannerAdBase ad) {
    }
    default void onAdClosed(BannerAdBase ad) {
    }
}
