package ad;

/** Told by sdkinit.SdkInitCallbacks when the ad SDK of an app id is ready, or failed to start. */
public interface AdCallback {
    void onSdkReady();

    void onSdkError(int code, String msg);
}
