package banner;

/** What a banner/splash-type slot's shown ad reports (app.ads.BannerAdSlot to app.ads4.RewardedAdQueue). */
public interface BannerContainer {
    void onAdClicked();

    void onAdClosed();

    void onAdFinished();

    void onAdImpression();

    void onAdSkipped();
}
