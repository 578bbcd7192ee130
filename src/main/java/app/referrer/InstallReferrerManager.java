/*
 * Obtains the app's install referrer through the Play Install Referrer client and passes it to
 * analytics and local storage. connect builds an InstallReferrerClient and hands it, with the
 * context, to a ReferrerStateListener. Once setup finishes, that listener calls back
 * handleReferrer, sendInstallInfo and markReferrerReported. handleReferrer turns listed referrer
 * query parameters into an event, records the referrer, stores it encrypted and notifies an
 * optional callback. The single instance from getInstance shares static retry state and a static
 * Handler with the listener, which uses them to reconnect.
 */
package app.referrer;

import app.util.AppHelper;
import app.util.InstallChecker;
import app.util.TimingTracker;

import app.bootstrap.AppState;

import codec.StringDecoder;

import app.callback.ReferrerCallback;

import analytics2.AnalyticsManager;
import analytics2.AppInfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.android.installreferrer.api.InstallReferrerClient;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallReferrerManager {

    public static final String configKey = StringDecoder.decode(new byte[]{  }, "");
    /**
     * Bound to the looper of the thread that first initializes this class; ReferrerStateListener
     * posts delayed reconnects on it.
     */
    static final Handler mainHandler = new Handler();
    /**
     * Set by ReferrerStateListener once a non-empty referrer has been handled; while it is false,
     * disconnects reconnect immediately.
     */
    static boolean referrerHandled = false;
    /**
     * Counts disconnects across every client because it is static; no code here resets it.
     */
    static int retryCount = 0;
    /**
     * Replaced on each connect call; the listener reads it to fetch the details and to end the
     * connection.
     */
    InstallReferrerClient referrerClient;
    /**
     * Pending delayed ReconnectTask, kept so it is reused and can be removed from mainHandler when
     * retries stop.
     */
    Runnable retryTask = null;
    private ReferrerCallback listener;


    /**
     * Parses the referrer's query parameters and reports them as an event.
     *
     * @param context used to report the event.
     */
    private void sendReferrerEvent(Context context, String referrer) {
        String baseUrlStartReferrerPart = StringDecoder.decode(new byte[]{  }, "");
        String applicationId = context.getPackageName();
        String baseUrlReferrerPart = StringDecoder.decode(new byte[]{  }, "");
        // The referrer is joined to a prefix built around the package name so that Uri.parse can
        // expose its parameters through getQueryParameter.
        String urlString = baseUrlStartReferrerPart + applicationId + baseUrlReferrerPart + referrer;

        Uri uri = Uri.parse(urlString);

        List<String> keysArray = Arrays.asList(
                StringDecoder.decode(new byte[]{  }, ""),
                StringDecoder.decode(new byte[]{  }, ""),
                StringDecoder.decode(new byte[]{  }, ""),
                StringDecoder.decode(new byte[]{  }, ""),
                StringDecoder.decode(new byte[]{  }, "")
        );

        // LinkedHashMap keeps the parameters in keysArray order for the reported event.
        Map<String, String> keyMap = new LinkedHashMap<>();

        // Only listed keys with non-empty values enter the map, so it can end up empty.
        for (String param : keysArray) {
            collectParam(uri, param, keyMap);
        }

        for (Map.Entry<String, String> entry : keyMap.entrySet()) {
            StringDecoder.decode(new byte[]{  }, "");
            String key = entry.getKey();
            StringDecoder.decode(new byte[]{  }, "");
            String value = entry.getValue();
        }

        // The event is reported even when none of the listed parameters was found.
        TimingTracker.reportEventWithParams(context, StringDecoder.decode(new byte[]{  }, ""), keyMap);
    }

    private void collectParam(Uri uri, String paramName, Map<String, String> keyMap) {
        // getQueryParameter gives null for a missing key; TextUtils.isEmpty treats null and empty
        // alike, so neither is stored.
        String paramValue = uri.getQueryParameter(paramName);

        if (!TextUtils.isEmpty(paramValue)) {
            keyMap.put(paramName, paramValue);
        }
    }

    /**
     * Records the referrer with the analytics manager.
     *
     * @param referrer as String
     */
    private void saveReferrer(String referrer) {
        try {
            // Failures are only logged, so handleReferrer goes on to store the referrer and notify
            // the callback.
            AnalyticsManager.recordPair(StringDecoder.decode(new byte[]{  }, ""), referrer);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder idiom: the instance is created when InstanceHolder is first initialized, which the
     * JVM does once and thread-safely.
     */
    public static InstallReferrerManager getInstance() {
        return InstanceHolder.instance;
    }

    public boolean hasReportedReferrer() {
        // Defaults to false, so install info is sent on each successful setup until
        // markReferrerReported writes true.
        return AppHelper.getBooleanPref(AppState.getApplication(),
                StringDecoder.decode(new byte[]{  }, ""), Boolean.FALSE);
    }

    /**
     * Gets the previously stored referrer.
     *
     * @return stored referrer or empty String
     */
    public String getStoredReferrer() {
        return AppHelper.getStoredString(AppState.getApplication(),
                StringDecoder.decode(new byte[]{  }, ""), "");
    }

    /**
     * Records the stored referrer again if one is present.
     */
    public void reprocessStoredReferrer() {
        String storedReferrer = getStoredReferrer();
        // Nothing is recorded when the stored value is missing, since the default is the empty
        // string.
        if (!TextUtils.isEmpty(storedReferrer)) {
            saveReferrer(storedReferrer);
        }
    }

    public void connect(Context context) {
        if (context.isRestricted()) {
            // Restricted contexts cannot bind to the referrer service
            return;
        }
        // Each call builds a new client and replaces the field; the listener ends it after setup
        // or on disconnect.
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        // The listener switches to the application context before calling handleReferrer or
        // reconnecting.
        referrerClient.startConnection(new ReferrerStateListener(this, context));
    }

    public void setListener(ReferrerCallback listener) {
        this.listener = listener;
    }

    void markReferrerReported() {
        AppHelper.putBooleanPref(AppState.getApplication(), StringDecoder.decode(new byte[]{  }, ""), true);
    }

    private InstallReferrerManager() {
    }

    void handleReferrer(Context context, String referrer) {
        // Event reporting is guarded on its own so a parse or report failure still lets the
        // referrer be recorded, stored and delivered.
        try {
            sendReferrerEvent(context, referrer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveReferrer(referrer);
        AppHelper.putEncryptedString(context, StringDecoder.decode(new byte[]{  }, ""), referrer);
        // The callback is optional; without one the referrer is still recorded and stored.
        if (listener != null) {
            listener.onReferrer(referrer);
        }
    }

    /**
     * Returns 0 when no application is available or the package lookup throws, so install info
     * still carries a value.
     */
    private long getFirstInstallTime() {
        if (AppState.getApplication() == null) {
            return 0;
        }
        try {
            PackageInfo packageInfo = AppState.getApplication().getPackageManager().getPackageInfo(AppState.getApplication().getPackageName(), 0);
            return packageInfo.firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * installBeginMillis comes from the listener, which multiplies the seconds value by 1000, e.g.
     * 12 becomes 12000; a JSONException reaches the listener, which catches it.
     */
    void sendInstallInfo(long installBeginMillis) throws JSONException {
        long firstInstallTime = getFirstInstallTime();
        JSONObject installInfo = new JSONObject();
        installInfo.put(StringDecoder.decode(new byte[]{  }, ""), installBeginMillis);
        installInfo.put(StringDecoder.decode(new byte[]{  }, ""), firstInstallTime);
        installInfo.put(StringDecoder.decode(new byte[]{  }, ""), StringDecoder.decode(new byte[]{  }, ""));
        // The two members of the returned pair are put under separate keys below.
        Pair installSources = InstallChecker.getInstallSources(AppState.getApplication());
        installInfo.put(StringDecoder.decode(new byte[]{  }, ""), installSources.first);
        installInfo.put(StringDecoder.decode(new byte[]{  }, ""), installSources.second);
        installInfo.put(StringDecoder.decode(new byte[]{  }, ""), InstallChecker.getInstallerPackage(AppState.getApplication()));
        installInfo.put(StringDecoder.decode(new byte[]{  }, ""), InstallChecker.getInstallSource(AppState.getApplication()));
        installInfo.put(StringDecoder.decode(new byte[]{  }, ""), InstallChecker.getDeviceModel());
        installInfo.put(StringDecoder.decode(new byte[]{  }, ""), InstallChecker.getDeviceManufacturer());
        installInfo.put(StringDecoder.decode(new byte[]{  }, ""), AppInfo.getVersionCode(AppState.getApplication()));
        installInfo.put(StringDecoder.decode(new byte[]{  }, ""), AppInfo.getVersionName(AppState.getApplication()));
        AnalyticsManager.recordJsonEvent(StringDecoder.decode(new byte[]{  }, ""), installInfo);
    }

    private static class InstanceHolder {
        private final static InstallReferrerManager instance = new InstallReferrerManager();
    }
}
