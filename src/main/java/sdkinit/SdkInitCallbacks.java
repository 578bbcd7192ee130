package sdkinit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ad.AdCallback;
import analytics2.AppContext;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdConfig;

/**
 * The one registry of callers waiting for an ad SDK, per app id: each is told once, when that app
 * id's SDK reports ready; a caller that comes later is told at once. init also starts the Bigo SDK,
 * once per app id; the house-ad SDK is started by ads.loader.AdSdkManager, which reports here.
 */
public class SdkInitCallbacks {
    private static SdkInitCallbacks instance;
    private final Map<String, List<AdCallback>> waiting = new HashMap<>();
    private final Set<String> ready = new HashSet<>();
    private final Set<String> started = new HashSet<>();

    public static synchronized SdkInitCallbacks getInstance() {
        if (instance == null) {
            instance = new SdkInitCallbacks();
        }
        return instance;
    }

    public synchronized void init(String appId, AdCallback callback) {
        addCallback(appId, callback);
        if (started.add(appId)) {
            BigoAdSdk.initialize(AppContext.getAppContext(),
                    new AdConfig.Builder().setAppId(appId).build(), () -> onSdkInitialized(appId));
        }
    }

    public synchronized void addCallback(String appId, AdCallback callback) {
        if (ready.contains(appId)) {
            callback.onSdkReady();
            return;
        }
        List<AdCallback> list = waiting.get(appId);
        if (list == null) {
            list = new ArrayList<>();
            waiting.put(appId, list);
        }
        if (!list.contains(callback)) list.add(callback);
    }

    public synchronized void onSdkInitialized(String appId) {
        ready.add(appId);
        List<AdCallback> list = waiting.remove(appId);
        if (list == null) return;
        for (AdCallback callback : list) {
            callback.onSdkReady();
        }
    }
}
