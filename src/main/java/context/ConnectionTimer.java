package context;

import android.os.SystemClock;
import android.util.Log;

/** Keeps the time the connection to the game server started, and logs how long it took to come up. */
public class ConnectionTimer {

    private static final ConnectionTimer instance = new ConnectionTimer();

    private long connectStart;

    public static ConnectionTimer getInstance() {
        return instance;
    }

    public void onConnectStart() {
        connectStart = SystemClock.elapsedRealtime();
    }

    public void onConnected() {
        Log.i("ContextHolder", "connected in " + (SystemClock.elapsedRealtime() - connectStart) + " ms");
    }
}
