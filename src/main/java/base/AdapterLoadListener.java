package base;

/** Told when an adapter's ad has loaded or failed to load. */
public interface AdapterLoadListener<T> {
    void onAdLoaded(T adapter);

    void onAdLoadFailed(T adapter, int errorCode, String errorMessage);
}
