package listeners;

/** Told of an error that AppLovinManager.notifyError reports. */
public interface ErrorListener {

    void onError(String message);
}
