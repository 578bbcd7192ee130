package adbase;

/** What a native (app-open) slot of ads.manager.AdManager reports. */
public interface NativeListener {
    void onShown(NativeAd nativeAd);
    void onClicked(NativeAd nativeAd);
    void onClosed(NativeAd nativeAd);
    void onShowFailed(NativeAd nativeAd);
}
