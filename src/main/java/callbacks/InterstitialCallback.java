package callbacks;

import ads.base.BannerAdBase;

/** What ads.manager.AdRouter passes on from AdQueueManager's third queue. */
public interface InterstitialCallback {
    void onAdLoaded(BannerAdBase ad);
    void onAdShown(BannerAdBase ad);
    void onAdClicked(BannerAdBase ad);
    void onAdClosed(BannerAdBase ad);
}
