package adapter;

/** Stand-in for Unity Ads' SCAR interstitial ad listener (outside code). */
public interface InterstitialAdListener {

    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);
}
