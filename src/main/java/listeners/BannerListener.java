package listeners;

import app.ads.BannerAdSlot;

/** Told when a banner/splash-type slot's ad has loaded, or has failed or timed out. */
public interface BannerListener {
    void onLoaded(BannerAdSlot slot);

    void onLoadFailed(int code, String message);
}
