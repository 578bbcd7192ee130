package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import sg.bigo.ads.api.AdConfig;

/**
 * Stand-in for the Bigo Ads SDK (an ad service outside this project): its start. initialize answers
 * later on the main looper; an app id that is blank never starts.
 */
public class BigoAdSdk {
    private static final Set<String> started = new HashSet<>();

    public interface InitListener {
        void onInitialized();
    }

    public static void initialize(Context context, AdConfig config, InitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String appId = config.getAppId();
            if (appId == null || appId.trim().isEmpty()) return;
            started.add(appId);
            if (listener != null) listener.onInitialized();
        });
    }

    public static boolean isInitialized() {
        return !started.isEmpty();
    }
}
