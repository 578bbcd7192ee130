package callbacks;

/** What ads.manager.AdRouter passes on from the MAX banner/screen ad, by placement. */
public interface AdCallback {
    default void onAdLoaded(String placement) {
    }
    default void onAdLoadFailed(String placement) {
    }
    default void onAdShown(String placement) {
    }
    default void onAdClicked(String placement) {
    }
    default void onAdRewarded(String placement) {
    }
    default void onAdClosed(String placement) {
    }
    default void onAdShowFailed(String placement) {
    }
}
