package app.ads.event;

import base.AdAdapterBase;

/** What a shown adapter's ad reports to its queue. */
public interface AdapterEventListener {
    default void onAdImpression(AdAdapterBase adapter) {
    }

    default void onAdClicked(AdAdapterBase adapter) {
    }

    default void onAdRewarded(AdAdapterBase adapter) {
    }

    default void onAdClosed(AdAdapterBase adapter) {
    }
}
