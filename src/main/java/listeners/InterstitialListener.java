package listeners;

import app.ads.InterstitialAdSlot;

/** Told when an interstitial slot's ad has loaded, or has failed or timed out. */
public interface InterstitialListener {
    void onLoaded(InterstitialAdSlot slot);

    void onLoadFailed(int code, String message);
}
