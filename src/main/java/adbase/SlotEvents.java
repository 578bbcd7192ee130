package adbase;

/** What an adapter tells its slot about the ad behind it; the slot passes it to the manager's listener. */
public interface SlotEvents<T> {
    default void onAdLoaded(T ad) {
    }
    default void onAdFailed(T ad) {
    }
    default void onAdShown(T ad) {
    }
    default void onAdClicked(T ad) {
    }
    default void onAdClosed(T ad) {
    }
    default void onAdImpression(T ad) {
    }
    default void onAdRewarded(T ad) {
    }
    default void onAdDisplayed(T ad, boolean fallback) {
    }
}
