package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK (an ad service): what a shown ad reports. */
public interface AdInteractionListener {
    void onAdError(AdError error);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
