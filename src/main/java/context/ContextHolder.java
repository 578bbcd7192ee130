package context;

import android.os.SystemClock;
import android.util.Log;

/** Keeps the time the connection to the game server started, and logs how long it took to come up. */
public class ContextHolder {

    private static final ContextHolder instance = new ContextHolder();

    private long connectStart;

    public static ContextHolder getInstance() {
        return instance;
    }

    public void onConnectStart() {
        connectStart = SystemClock.elapsedRealtime();
    }

    public void onConnected() {
        Log.i("ContextHolder", "connected in " + (SystemClock.elapsedRealtime() - connectStart) + " ms");
    }
}
