package adinfo;

/** Stand-in for Unity Ads' SCAR load listener (outside code). */
public interface AdLoadListener {

    void onAdLoaded();
}
