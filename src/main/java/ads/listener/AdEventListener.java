/*
 * Callback contract for ad lifecycle events, where the loaded ad is passed typed as T.
 */
package ads.listener;

import sg.bigo.ads.api.AdError;

public interface AdEventListener<T> {
    void onAdLoaded(T ad);

    void onAdError(AdError error);

    void onError(AdError error);

    void onAdImpression();

    void onAdClicked();

    void onAdRewarded();

    void onAdClosed();


}
