package adapter;

/** Stand-in for Unity Ads' SCAR error handler (outside code). */
public interface ReadyCallbacks<T> {

    void handleError(T error);
}
