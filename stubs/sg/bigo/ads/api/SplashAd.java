package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK (an ad service): a loaded splash ad. */
public class SplashAd extends Ad<SplashAdInteractionListener> {
    @Override
    void onShown(SplashAdInteractionListener listener) {
        listener.onAdFinished();
    }
}
