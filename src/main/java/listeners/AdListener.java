package listeners;

/** Told when the AppLovin MAX SDK has started (AppLovinManager.initWithConfig). */
public interface AdListener {

    void onSdkReady();
}
