package listeners;

import adbase.AdItemBase;

/** What a full-screen slot (adbase.AdItemBase) reports once shown: to app.ads4.FullScreenAdManager, and on to the facade's listener. */
public interface FullScreenListener {
    default void onShown(AdItemBase ad) {
    }

    default void onClicked(AdItemBase ad) {
    }

    default void onRewarded(AdItemBase ad) {
    }

    default void onClosed(AdItemBase ad) {
    }
}
