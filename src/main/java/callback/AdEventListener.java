package callback;

/** The events of one MAX ad unit, by placement or ad-unit id (app.ads3 interstitial, app-open and banner managers). */
public interface AdEventListener {

    void onAdLoaded(String placement);

    void onAdLoadFailed(String placement);

    void onAdDisplayed(String placement);

    void onAdHidden(String placement);

    void onAdClicked(String placement);

    /** Only the banner/screen ad (app.ads3.BannerAdManager) reports a failed show. */
    default void onAdShowFailed(String placement) {
    }
}
