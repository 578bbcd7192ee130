package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK (an ad service): a loaded rewarded video ad. */
public class RewardVideoAd extends Ad<RewardAdInteractionListener> {
    @Override
    void onShown(RewardAdInteractionListener listener) {
        listener.onAdRewarded();
    }
}
