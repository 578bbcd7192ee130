package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK (an ad service): the answer to a load. */
public interface AdLoadListener<T> {
    void onAdLoaded(T ad);

    void onError(AdError error);
}
