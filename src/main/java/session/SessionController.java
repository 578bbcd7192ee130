/*
 * Runs one login session per request: activate starts an advertising-id lookup on a background
 * thread and subscribes to bus codes 1 to 3, and code 1 waits briefly for an id before
 * reportSession builds and sends a SessionRequest with stored credentials, ad ids, app version and
 * a large device profile. handleResponse parses the reply into a UserInfoResponse and passes its
 * data to ConfigHolder, analytics, consent, remote config and ad components before moving to
 * READY. All methods share the single int state, and every real change is posted on the event bus
 * under code 5. activate must run before startSession, because only activate assigns
 * sessionManager.
 */
package session;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import androidx.core.util.Pair;

import app.bootstrap.AppConfig;
import app.bootstrap.AppState;
import app.bridge.AdManager;
import app.crashreport.CrashReporter;
import app.identity.StoredValues;
import app.model.UserInfoResponse;
import app.referrer.InstallReferrerManager;
import app.session2.RequestSender;
import app.session2.SessionManager;
import app.util.AppHelper;
import app.util.InstallChecker;
import adconfig.AdConfig;
import analytics.AdjustTracker;
import analytics2.AnalyticsManager;
import device.DeviceHelper;
import app.bootstrap.SdkInitializer;
import pelnoVo.ConfigHolder;
import pelnoVo.ConsentManager;
import pelnoVo.RemoteConfig;
import com.adjust.sdk.Adjust;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.tordenor.core.sdk.integration.game.firebase.FirebaseCtrl;
import tracking.Tracker;
import eventbus.EventBus;
import listener.EventListener;
import request.SessionRequest;
import codec.StringDecoder;
import callback.ResponseCallback;
import response.RequestResult;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EventListener so the bus can deliver the codes 1, 2 and 3 that activate registers
 * for.
 */
public class SessionController implements EventListener {

    /**
     * These are the values posted with bus code 5; isIdle counts IDLE and STOPPED, isRunningState
     * counts STARTING and SENDING, and isFinished counts only READY.
     */
    public interface State {
        int STATE_IDLE = 32;
        int STATE_STARTING = 33;
        int STATE_REQUESTING = 34;
        int STATE_SENDING = 35;
        int STATE_STOPPED = 36;
        int STATE_READY = 37;
    }

    /**
     * Written only by the advertising-id thread, and only after a non-empty id that differs from a
     * fixed decoded value is stored; onEvent and pollTask read it on the main handler.
     */
    private boolean adIdReady = false;
    /**
     * Counts 200 ms retries of pollTask; only pollTask increments it.
     */
    private int pollCount = 0;


    /**
     * Null until activate runs.
     */
    private SessionManager sessionManager;


    // Waits for the advertising id; after 15 polls the Adjust id is enough, after 30 polls it sends anyway.
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (adIdReady) {
                reportSession();
            } else {
                // At 200 ms per retry, poll 15 comes about 3 s after the first post and poll 30
                // about 6 s after it.
                pollCount++;
                if (pollCount >= 15) {
                    final String adid = Adjust.getAdid();
                    if (!TextUtils.isEmpty(adid)) {
                        reportSession();
                        return;
                    }
                    if (pollCount >= 30) {
                        reportSession();
                        return;
                    }
                }
                // Posts the same Runnable instance again, which lets removeCallbacks in onEvent
                // cancel any pending retry.
                AppState.getMainHandler().postDelayed(pollTask, 200L);
            }
        }
    };

    /**
     * Handles bus code 2.
     */
    private void setStateStopped() {
        setState(State.STATE_STOPPED);
    }

    /**
     * Handles bus code 3 and lands on the same STOPPED state as code 2, so isIdle is true after
     * either one.
     */
    private void setStateDone() {
        setState(State.STATE_STOPPED);
    }

    /**
     * Starts IDLE, so a fresh controller reports isIdle as true.
     */
    private int state = State.STATE_IDLE;

    /**
     * Created lazily by the first getInstance call.
     */
    private static SessionController instance;
    /**
     * Decoded once, when the class loads.
     */
    private static final String decodedTag;
    static {
        final String x = "";
        final String y = StringDecoder.decode(new byte[]{}, x);
        decodedTag = y;

    }

    /**
     * Incremented once per successful handleResponse; reportSession uses it to flag a repeat
     * session, and trackFirstSession uses it to limit first-session tracking.
     */
    private int sessionCount;

    protected SessionController() {

    }

    public static SessionController getInstance() {
        if (null == instance) {
            instance = new SessionController();
        }
        return instance;
    }

    /**
     * handleResponse increments sessionCount before calling this, so the first success in the
     * process sees 1 and passes, while the second sees 2 and skips; the event is sent only if the
     * server also reports loginCount 1.
     */
    private void trackFirstSession(UserInfoResponse.StatisticInfo stat) {
        if (null == stat) {
            return;
        }
        if (sessionCount <= 1) {
            if (stat.loginCount == 1) {

                AnalyticsManager.trackExternalEvent(StringDecoder.decode(new byte[]{}, ""));

            }
        }
    }

    public boolean isIdle() {
        return state == State.STATE_IDLE || state == State.STATE_STOPPED;
    }

    /**
     * The lookup runs on a new thread because AdvertisingIdClient must not be called on the main
     * thread. Any failure is swallowed and leaves adIdReady false, so pollTask falls back to the
     * Adjust id or to its timeout.
     */
    private void fetchAdvertisingId(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final  String adId  =
                            AdvertisingIdClient.getAdvertisingIdInfo(context).getId();

                    if (!TextUtils.isEmpty(adId)) {
                        // A non-empty id is stored encrypted and set as the analytics user id even
                        // when it equals the comparison value that blocks adIdReady.
                        AppHelper.putEncryptedString(context, StringDecoder.decode(new byte[]{}, ""), adId);
                        AnalyticsManager.setUserId(adId);
                        if (!TextUtils.equals(adId, StringDecoder.decode(new byte[]{}, ""))) {
                            adIdReady = true;
                        }
                    }
                    StringDecoder.decode(new byte[]{}, "");
                } catch (Exception e) {
                }
            }
        })
                .start();
    }


    @Override
    public void onEvent(final int code, final Object arg) {
        // Only codes 1 to 3 are registered in activate; any other code is ignored.
        switch (code) {
            case 1:
                setState(State.STATE_REQUESTING);
                // Clears a poll chain left by an earlier code 1, so repeated requests never run
                // two chains at once.
                AppState.getMainHandler().removeCallbacks(pollTask);
                if (adIdReady) {
                    reportSession();
                } else {
                    AppState.getMainHandler()
                            .postDelayed(pollTask, 200);
                }
                break;

            case 2:
                setStateStopped();
                break;

            case 3:
                setStateDone();
                break;
            default:
                break;
        }
    }

    /**
     * Returns false and posts nothing when the state does not change; startSession relies on this
     * to connect only on a real move to STARTING.
     */
    private boolean setState(final int newState) {
        boolean ok = true;
        if (newState == state) {
            ok = false;
        } else {
            state = newState;
            EventBus.getInstance().post(5, state);
        }
        return ok;
    }

    /**
     * Mode 1 returns without recording anything, mode 3 records a forced prompt, and any other
     * mode records a prompt that is not forced.
     */
    public  void reportUpgradePrompt() {
        final UserInfoResponse.UpgradeInfo upInfo = ConfigHolder.getInstance()
                .getUpgradeInfo();
        if (null == upInfo) {
            return;
        }

        if (upInfo.mode == 1) {
            return;
        }
        boolean forceUpgrade = false;
        if (upInfo.mode == 3) {
            forceUpgrade = true;
        }
        Tracker.getInstance().recordUpgradePrompt("", forceUpgrade, upInfo.pgName, upInfo.url);
    }


    /**
     * Adds one entry with value 1 for each environment check that is true, so the map is empty
     * when none of them holds.
     */
    private Map<String, Integer> buildFlags() {
        Map<String, Integer> flags = new HashMap<String, Integer>();
        if (InstallChecker.isDebuggerConnected()) {
            flags.put(StringDecoder.decode(new byte[]{}, ""), 1);

        }
        if (InstallChecker.isDebuggable()) {
            flags.put(StringDecoder.decode(new byte[]{}, ""), 1);

        }
        if (InstallChecker.isAdbEnabled()) {
            flags.put(StringDecoder.decode(new byte[]{}, ""), 1);

        }
        if (InstallChecker.isDevelopmentSettingsEnabled()) {
            flags.put(StringDecoder.decode(new byte[]{}, ""), 1);

        }
        if (InstallChecker.hasTestKeys()) {
            flags.put(StringDecoder.decode(new byte[]{}, ""), 1);

        }
        if (InstallChecker.isEmulatorBuild()) {
            flags.put(StringDecoder.decode(new byte[]{}, ""), 1);
        }
        return flags;
    }


    private void reportSession() {

        try {
            if (getState() != State.STATE_REQUESTING) {
                return;
            }
            Tracker.getInstance().reset();
            setState(State.STATE_SENDING);
            long tmpUid = StoredValues.getStoredLong();
            String tmpToken = StoredValues.getStoredText();
            SessionRequest sessionRequest = new SessionRequest();
            // Credentials go out only as a pair, with a non-negative stored uid and a non-empty
            // token; otherwise a and b keep their defaults.
            if (tmpUid >= 0 && !TextUtils.isEmpty(tmpToken)) {
                sessionRequest.a = tmpUid;
                sessionRequest.b = tmpToken;
            }

            SessionRequest.AdIds adIds = new SessionRequest.AdIds();
            adIds.a = InstallChecker.getAdvertisingId();
            adIds.b = InstallChecker.getAndroidId();
            adIds.c = Adjust.getAdid();

            sessionRequest.c = adIds;

            // True once an earlier session in this process has succeeded.
            sessionRequest.h = sessionCount > 0;
            sessionRequest.i = DeviceHelper.getPackageName(AppState.getApplication());

            final boolean knownPackage = AppConfig.isPackageKnown(AppState.getApplication());

            // j is set to 2 only for a known package; otherwise it keeps its default.
            if (knownPackage) {
                sessionRequest.j = 2;
            }
            sessionRequest.l = DeviceHelper.getVersionName(AppState.getApplication());
            sessionRequest.k = DeviceHelper.getVersionCode(AppState.getApplication());
            sessionRequest.m = StringDecoder.decode(new byte[]{}, "");
            sessionRequest.n = StringDecoder.decode(new byte[]{}, "");

            // A non-empty version from the remote config replaces the decoded default in n.
            final AdConfig.RemoteConfig config = RemoteConfig.getInstance().getConfig();
            if (null != config) {
                if (!TextUtils.isEmpty(config.version)) {
                    sessionRequest.n = config.version;
                }
            }


            SessionRequest.DeviceInfo deviceInfo =
                    new SessionRequest.DeviceInfo();

            // getRawOffset is in milliseconds and leaves out daylight saving, and int division
            // truncates toward zero, so +5:30 gives 19,800,000 / 3,600,000 = 5 and -3:30 gives -3.
            deviceInfo.a = TimeZone.getDefault()
                    .getRawOffset() / (3600 * 1000);
            deviceInfo.b = TimeZone.getDefault().getID();
            deviceInfo.c = StringDecoder.decode(new byte[]{}, "");
            deviceInfo.d = DeviceHelper.getOsVersion();
            deviceInfo.e = android.os.Build.VERSION.SDK_INT;
            deviceInfo.f = InstallChecker.getTrimmedManufacturer();
            deviceInfo.g = DeviceHelper.getLocale(AppState.getApplication());
            deviceInfo.h = InstallChecker.getTrimmedModel();
            deviceInfo.i = InstallChecker.getNetworkName(AppState.getApplication());
            // Holds one marker string for each of the two checks below that is true, and stays
            // empty when neither is.
            deviceInfo.j = new LinkedList<String>();

            if (AppHelper.hasTunnelInterface()) {
                deviceInfo.j.add(StringDecoder.decode(new byte[]{}, ""));
            }
            if (AppHelper.hasSuspiciousProperties()) {
                deviceInfo.j.add(StringDecoder.decode(new byte[]{}, ""));
            }

            deviceInfo.k = InstallChecker.isRooted() ? 1 : 0;
            deviceInfo.l = InstallChecker.getScreenSize(AppState.getApplication());
            deviceInfo.m = InstallChecker.getSerial();
            deviceInfo.n = InstallChecker.getBrand();
            deviceInfo.o = InstallChecker.getDevice();

            // p stays unset when no flag is raised.
            if (buildFlags().size() > 0) {
                deviceInfo.p = buildFlags();
            }
            deviceInfo.q = InstallChecker.getProduct();
            deviceInfo.r = InstallChecker.getNetworkType(AppState.getApplication());

            deviceInfo.s = InstallChecker.getNetworkOperatorName(AppState.getApplication());
            deviceInfo.t = InstallChecker.getBoard();
            deviceInfo.u = InstallChecker.getHardware();

            // The first and second parts of the returned pair go into v and w.
            final Pair<Float, String> tmpCpu = InstallChecker.getBatteryInfo(AppState.getApplication());

            deviceInfo.v = tmpCpu.first;
            deviceInfo.w = tmpCpu.second;
            deviceInfo.x = InstallChecker.getDensityDpi(AppState.getApplication());

            deviceInfo.y = AppHelper.getFirstInstallTime(AppState.getApplication());

            deviceInfo.z = InstallChecker.getFingerprint();
            deviceInfo.A = InstallChecker.getBuildDisplay();

            deviceInfo.B = InstallChecker.getBuildId();

            deviceInfo.C = InstallChecker.getBuildHost();
            deviceInfo.D = InstallChecker.getBuildType();

            deviceInfo.E = InstallChecker.getBuildUser();
            deviceInfo.F = InstallChecker.getBootloader();
            deviceInfo.G = InstallChecker.getRadioVersion();

            deviceInfo.H = InstallChecker.getVersionIncremental();
            deviceInfo.I = InstallChecker.getSecurityPatch();
            deviceInfo.J = AppHelper.getLastUpdateTime(AppState.getApplication());
            deviceInfo.K = AppHelper.getTargetSdkVersion(AppState.getApplication());

            deviceInfo.L = AppHelper.getDensity(AppState.getApplication());
            deviceInfo.M = AppHelper.is24HourFormat(AppState.getApplication());
            deviceInfo.N = AppHelper.getFontScale(AppState.getApplication());
            deviceInfo.O = AppHelper.isAutoTimeEnabled(AppState.getApplication());
            deviceInfo.P = InstallChecker.getSupportedAbis();
            deviceInfo.Q = InstallChecker.getProcessorCount();
            deviceInfo.R = InstallChecker.getMaxMemory();
            deviceInfo.S = InstallChecker.getStorageInfo();
            deviceInfo.T = InstallChecker.getBootTimeMillis();
            deviceInfo.U = InstallChecker.getElapsedRealtime();
            deviceInfo.V = InstallChecker.getLanguage();

            deviceInfo.W = InstallChecker.getCountry();
            deviceInfo.X = InstallChecker.getTimeZoneOffsetHours();

            deviceInfo.Y = InstallChecker.getCurrentTimeMillis();
            deviceInfo.Z = InstallChecker.getSignatureHash();
            deviceInfo.a0 = InstallChecker.hasEmulatorProperties();

            deviceInfo.b0 = InstallChecker.hasVpnInterface();
            deviceInfo.c0 = InstallChecker.getVersionCodename();

            deviceInfo.d0 = InstallChecker.getPreviewSdkInt();
            deviceInfo.e0 = InstallChecker.getBaseOs();
            deviceInfo.f0 = InstallChecker.getVmVersion();
            deviceInfo.g0 = InstallChecker.getOsArch();
            deviceInfo.h0 = InstallChecker.getOsVersion();
            deviceInfo.i0 = InstallChecker.hasProxy();
            deviceInfo.j0 = InstallChecker.getFreeMemory();
            deviceInfo.k0 = InstallChecker.getInstallerPackage(AppState.getApplication());
            deviceInfo.l0 = InstallChecker.getInstallSource(AppState.getApplication());
            deviceInfo.n0 = InstallChecker.is64Bit();


            deviceInfo.m0 = InstallChecker.getDeviceManufacturer();


            sessionRequest.o = deviceInfo;


            // An empty body is ignored with no state change, so the controller stays in SENDING
            // and isRunningState stays true.
            final ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onResponse(final RequestResult response) {
                    if (!TextUtils.isEmpty(response.body)) {
                        handleResponse(response.body);
                    }
                }
            };

            RequestSender.getInstance().sendRequestChecked(StringDecoder.decode(new byte[]{}, ""), sessionRequest, callback, false);


        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.reportOnce(StringDecoder.decode(new byte[]{}, "") + e.getMessage());
        }
    }


    private void handleResponse(final String response) {
        final UserInfoResponse userInfo =
                SdkInitializer.getManager().fromJson(response, UserInfoResponse.class);
        // A non-zero code is reported as a login error and the method returns, leaving the state
        // at SENDING.
        if (userInfo.code != 0) {
            Tracker.getInstance().onLoginError(userInfo.message);
            CrashReporter.reportOnce(StringDecoder.decode(new byte[]{}, "") + userInfo.message);
            return;
        }
        // A response without data or without a token is reported and dropped in the same way.
        if (null == userInfo.data || TextUtils.isEmpty(userInfo.data.token)) {
            CrashReporter.reportOnce(StringDecoder.decode(new byte[]{}, "") + userInfo.message);
            return;
        }

        if (null != userInfo.data) {
           if (null != userInfo.data.info) {
               final UserInfoResponse.PgAccount oldInfo = userInfo.data.info.oldPg;
               if (null != oldInfo) {
                   if (!TextUtils.isEmpty(oldInfo.inviteCode)) {
                       // The invite code from oldPg is written only when nothing is stored yet
                       // under that key, so the first stored value is kept.
                       String codeBody = AppHelper.getStoredString(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
                       if (TextUtils.isEmpty(codeBody)) {
                           AppHelper.putEncryptedString(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""), userInfo.data.info.oldPg.inviteCode);
                       }
                   }
               }
           }
        }


        Tracker.getInstance().flushSession();
        // Incremented before trackFirstSession below, which depends on seeing the new count.
        ++sessionCount;
        // Runs before reportUpgradePrompt, which reads its upgrade info from ConfigHolder.
        ConfigHolder.getInstance().setResult(userInfo.data);
        AnalyticsManager.configureSession(userInfo.data.uid, userInfo.data.token,
                SessionManager.getInstance()
                        .getHost());
        InstallReferrerManager.getInstance().reprocessStoredReferrer();
        AnalyticsManager.setEnabled(true);
        reportUpgradePrompt();

        if (null != userInfo.data.info) {
            ConsentManager.getInstance().setToken(userInfo.data.info.inviteCode);
        }
       final String stored = AdjustTracker.getStoredAttributionValue();
        if (!TextUtils.isEmpty(stored)) {
           AnalyticsManager.recordScreen(StringDecoder.decode(new byte[]{}, ""), stored, true);

       }
       // The raw response text is cached first, and then the parsed object is applied.
       RemoteConfig.getInstance().cacheRemoteConfig(response);
        RemoteConfig.getInstance().applyResponse(userInfo);

        // The extras JSON goes to AdManager in every case, and also to Firebase when
        // AppConfig.isStateOff is true.
        AdManager.getInstance().pushData(ConfigHolder.getInstance().getExtrasJson());
        if (AppConfig.isStateOff()){
            FirebaseCtrl.getInstance().onUpdateLtv24HJson(ConfigHolder.getInstance().getExtrasJson());
        }

        if (null != userInfo.data && null != userInfo.data.info) {
            JSONObject jConsentInfo = null;
            try {
                // Parses the raw text again to read a nested object; on JSONException jConsentInfo
                // stays null and applyConsent still runs with that null.
                final JSONObject tmpJson = new JSONObject(response);
                jConsentInfo = tmpJson.getJSONObject(StringDecoder.decode(new byte[]{}, "")).getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ConsentManager.getInstance().applyConsent(userInfo.data.info, jConsentInfo);


        }
        // READY is set only after all the processing above, so isFinished becomes true only after
        // a fully handled response.
        setState(State.STATE_READY);

        trackFirstSession(userInfo.data.stats);

        if (AppConfig.isStateOff()){
            FirebaseCtrl.getInstance().requireFirebaseToken();
        }

    }


    /**
     * Connects only when the state actually changes to STARTING, so a repeated call does not
     * reconnect; activate must have set sessionManager first.
     */
    public void startSession() {
        if (setState(State.STATE_STARTING)) {
            sessionManager.connect();
        }
    }

    public int getState() {
        return state;
    }

    public boolean isRunningState() {
        return state == State.STATE_STARTING || state == State.STATE_SENDING;
    }

    public boolean isFinished() {
        return state == State.STATE_READY;
    }

    /**
     * Reads the services declared by this package, loads each class by name, and returns true at
     * the first subclass of FirebaseMessagingService. A class that fails to load is logged and
     * skipped, and no services or no match gives false.
     */
    public boolean hasFirebaseService() {
        try {
            final PackageManager manager = AppState.getApplication()
                    .getPackageManager();
            final String name = AppState.getApplication().getPackageName();
            final PackageInfo info = manager.getPackageInfo(name, PackageManager.GET_SERVICES);


            if (null == info.services) {
                return false;
            }
            for (ServiceInfo serviceInfo : info.services) {
                final ComponentName service = new ComponentName(serviceInfo.packageName, serviceInfo.name);


                try {
                    Class<?> classObj = Class.forName(service.getClassName());

                    boolean ok = FirebaseMessagingService.class.isAssignableFrom(classObj);
                    if (ok) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }



        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts the id lookup first so it can finish while the session waits, then subscribes to
     * codes 1 to 3. It starts a session itself only on first launch when no Firebase messaging
     * service is declared; otherwise it waits for a later startSession call or bus event.
     */
    public void activate() {
        fetchAdvertisingId(AppState.getApplication());
        sessionManager = SessionManager.getInstance();
        EventBus.getInstance().register(this, 1);
        EventBus.getInstance().register(this, 2);
        EventBus.getInstance().register(this, 3);


        if (!hasFirebaseService()) {
            if (AppState.isFirstLaunch()) {
                startSession();
            }
        }
    }

}
