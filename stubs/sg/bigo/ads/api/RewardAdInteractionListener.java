package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK (an ad service): a rewarded ad's reports. */
public interface RewardAdInteractionListener extends AdInteractionListener {
    void onAdRewarded();
}
