package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK (an ad service): a splash ad's reports. */
public interface SplashAdInteractionListener extends AdInteractionListener {
    void onAdSkipped();

    void onAdFinished();
}
