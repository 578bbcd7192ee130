package events;

/** The events of one MAX ad unit, by placement (app.ads3 InterstitialAdManager2, RewardedAdManager, AppOpenAdManager2). */
public interface AdEventListener {

    void onRewarded(String placement);

    void onLoaded(String placement);

    void onLoadFailed(String placement);

    void onDisplayed(String placement);

    void onHidden(String placement);

    void onClicked(String placement);
}
