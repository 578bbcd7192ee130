/*
 * Lazily created singleton that starts the Anythink SDK and then passes a stored value to it as a
 * one-entry custom map. If StoredValues has no value yet, a static runnable re-checks every two
 * seconds on the AppState main handler until the value appears or the attempt counter reaches its
 * limit. In debuggable builds it also turns on Anythink network logging and integration checking.
 */
package app.sdk.anythink;

import android.app.Application;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;

import app.bootstrap.AppState;
import app.identity.StoredValues;
import codec.StringDecoder;
import analytics2.AppInfo;

import java.util.HashMap;
import java.util.Map;

// Handles Anythink ad network SDK initialization
public class AnythinkInitializer {
    private static final String tag = StringDecoder.decode(new byte[]{}, "");
    private static AnythinkInitializer instance = null;
    /**
     * Static and never reset, so the retry limit covers all initSdk calls made during the process,
     * not each one separately.
     */
    private static int initRetryCount = 0;

    private static final Runnable retryInit = new Runnable() {
        @Override
        public void run() {
            initRetryCount++;
            // Because the counter is incremented first, runs one to seven check the value and the
            // eighth stops, so at most seven delayed checks follow the first one in initSdk.
            if (initRetryCount >= 8) {
                return;
            }
            String originalValue = StoredValues.getStoredValue();
            if (!TextUtils.isEmpty(originalValue)) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                Map<String, Object> customMap = new HashMap<>();
                customMap.put(StringDecoder.decode(new byte[]{}, ""), originalValue);
                ATSDK.initCustomMap(customMap);
            } else {
                AppState.getMainHandler().postDelayed(retryInit, 2000);
            }
        }
    };

    private AnythinkInitializer() {
    }

    /**
     * The instance is created on the first call; the second null check inside the lock keeps two
     * racing threads from creating two instances.
     */
    public static AnythinkInitializer getInstance() {
        if (instance == null) {
            synchronized (AnythinkInitializer.class) {
                if (instance == null) {
                    instance = new AnythinkInitializer();
                }
            }
        }
        return instance;
    }

    // Configure and initialize Anythink SDK
    public void initSdk(Application app, String appId, String appKey) {
        ATSDK.init(app, appId, appKey);

        // The custom map is set only after ATSDK.init; if no value is stored yet, the same step is
        // left to retryInit.
        String originalValue = StoredValues.getStoredValue();
        if (!TextUtils.isEmpty(originalValue)) {
            StringDecoder.decode(new byte[]{}, "");
            Map<String, Object> customMap = new HashMap<>();
            customMap.put(StringDecoder.decode(new byte[]{}, ""), originalValue);
            ATSDK.initCustomMap(customMap);
        } else {
            AppState.getMainHandler().postDelayed(retryInit, 2000);
        }
        // The debug options depend on the app's debuggable flag, not on any argument.
        if (AppInfo.isDebuggable(app)) {
            ATSDK.setNetworkLogDebug(true);
            ATSDK.integrationChecking(app);
        }
    }
}
