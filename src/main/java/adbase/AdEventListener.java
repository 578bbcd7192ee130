package adbase;

/** What an interstitial slot of ads.manager.AdManager reports. */
public interface AdEventListener {
    void onPaid(AdItem adItem);
    void onClosed(AdItem adItem);
    void onClicked(AdItem adItem);
    void onShown(AdItem adItem);
    void onModeChanged(AdItem adItem, boolean isReady);
}
