package adformat;

import adbase.AdItemBase;
import adbase.AdObject;

/**
 * What ads.adapter.TrackingAdapter hears from both places it shows from: the facade's full-screen
 * slots (listeners.AdEventListener3) and app.ads4.InterstitialAdQueue (events.AdEventListener2).
 * Either one's close reaches onAdClosed with the slot that was shown.
 */
public interface TrackingAdapterListener extends listeners.AdEventListener3, events.AdEventListener2 {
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
