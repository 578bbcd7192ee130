/*
 * Starts the ad SDK and keeps one process-wide flag saying whether its initialization callback has
 * fired. The loaders read that flag before every load, and the SDK callback wakes any loaders
 * waiting in SdkInitCallbacks.
 */
package ads.loader;

import app.util.InstallChecker;

import android.app.Application;

import com.zenmevo.adcolony.sdk.AdSdk;
import sdkinit.SdkInitCallbacks;
import codec.StringDecoder;

public class AdSdkManager {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Double-checked locking. Because the field is volatile, the unlocked first check sees a fully
     * built instance. The second check inside the lock stops two threads from each creating one.
     */
    private static volatile AdSdkManager instance = null;
    private volatile boolean initialized;

    private AdSdkManager() {

    }

    public static AdSdkManager getInstance() {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager();
                }
            }
        }

        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(Application application, final String appId) {
        AdSdk.initialize(application.getApplicationContext(), appId, InstallChecker.getInitOption(), new AdSdk.InitListener() {
            @Override
            public void onInitialized(boolean available) {
                // This is set whether available is true or false. It is set before
                // SdkInitCallbacks is notified, so loaders woken there pass their isInitialized
                // check in load().
                initialized = true;
                SdkInitCallbacks.getInstance().onSdkInitialized(appId);
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }
        });
    }

}
