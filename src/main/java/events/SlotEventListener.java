package events;

import adbase.AdObject;

/** What a queued slot's shown ad reports (app.rewardad.RewardVideoAdapter to app.ads4.PreloadAdManager). */
public interface SlotEventListener {
    default void onImpression(AdObject ad) {
    }

    default void onClicked(AdObject ad) {
    }

    default void onRewarded(AdObject ad) {
    }

    default void onClosed(AdObject ad) {
    }
}
