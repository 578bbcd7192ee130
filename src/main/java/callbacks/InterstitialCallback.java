package callbacks;

import ads.base.BannerAdBase;

/** What ads.manager.AdManager2 passes on from AdManager3's third queue. */
public interface InterstitialCallback {
    void onAdLoaded(BannerAdBase ad);
    void onAdShown(BannerAdBase ad);
    void onAdClicked(BannerAdBase ad);
    void onAdClosed(BannerAdBase ad);
}
