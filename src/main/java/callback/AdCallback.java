package callback;

/** What the game hears about a shown ad, by its price or network name (ads.manager.AdManager's callbacks). */
public interface AdCallback {
    void onPaid(String value);
    void onLoaded(String value);
    void onLoadFailed(String value);
    void onClicked(String value);
    void onShown(String value);
    void onClosed(String value);
}
