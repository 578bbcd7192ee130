package callbacks;

/** Answer of {@code loader.ResourceLoader.load}: the local file of the creative, or why it failed. */
public interface LoadCallback {
    void onSuccess(String localUrl);

    void onFailure(String url, String message);
}
