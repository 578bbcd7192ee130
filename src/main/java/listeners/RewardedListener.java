package listeners;

import app.ads.RewardedAdSlot;

/** Told when a rewarded slot's ad has loaded, or has failed or timed out. */
public interface RewardedListener {
    void onLoaded(RewardedAdSlot slot);

    void onLoadFailed(int code, String message);
}
