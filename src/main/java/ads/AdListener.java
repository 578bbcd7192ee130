package ads;

/** The house-ad SDK's ad events; a listener overrides the ones it needs. */
public interface AdListener {

    default void onAdLoaded(AdInfo adInfo) {
    }

    default void onAdLoadFailed(AdErrorInfo errorInfo) {
    }

    default void onAdShown(AdInfo adInfo) {
    }

    default void onAdShowFailed(AdInfo adInfo, AdErrorInfo errorInfo) {
    }

    default void onAdClicked(AdInfo adInfo) {
    }

    default void onAdDismissed(AdInfo adInfo) {
    }

    default void onAdClosed(AdInfo adInfo) {
    }

    default void onVideoCompleted(AdInfo adInfo) {
    }
}
