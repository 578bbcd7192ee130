package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK (an ad service): a loaded interstitial ad. */
public class InterstitialAd extends Ad<AdInteractionListener> {}
