package app;

/** Told the result of a page the app opened. */
public interface StringCallback {
    void onResult(String value);
}
