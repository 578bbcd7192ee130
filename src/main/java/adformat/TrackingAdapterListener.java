package adformat;

import adbase.AdItemBase;
import adbase.AdObject;

/**
 * What ads.adapter.TrackingAdapter hears from both places it shows from: the facade's full-screen
 * slots (listeners.FullScreenListener) and app.ads4.InterstitialAdQueue (events.SlotEventListener).
 * Either one's close reaches onAdClosed with the slot that was shown.
 */
public interface TrackingAdapterListener extends listeners.FullScreenListener, events.SlotEventListener {
    void onAdLoaded(AdObject object);

    void onAdFailed(AdObject object);

    void onAdClosed(AdObject object);

    @Override
    default void onClosed(AdItemBase ad) {
        onAdClosed(ad);
    }

    @Override
    default void onClosed(AdObject ad) {
        onAdClosed(ad);
    }
}
