package app;

/** Told what the offer wall paid out. */
public interface ResultListener {
    void onResult(String result);
}
