package adbase;

/** What a banner-list slot of ads.manager.AdManager reports. */
public interface BannerListener {
    void onClicked(AdItem ad);
    void onShown(AdItem ad);
    void onClosed(AdItem ad);
}
