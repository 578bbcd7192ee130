package adapter;

/** Stand-in for Unity Ads' SCAR rewarded ad listener (outside code). */
public interface RewardedAdListener {

    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);
}
