package app.callback;

/** Told the install referrer once it has been read. */
public interface ReferrerCallback {

    void onReferrer(String referrer);
}
