package adapter;

/** Stand-in for Unity Ads' SCAR banner ad listener (outside code). */
public interface BannerAdListener {

    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);
}
