/*
 * Starts the app's third-party SDKs and app modules once per process. start reads both tokens from
 * ConfigManager and hands them to initSdk, which sets initStarted and then runs a fixed sequence:
 * tracking identity, EventHub, Adjust, privacy consent, crash reporting, ad settings, purchase
 * tracking, the optional Firebase path, the app modules, a flag record, a config event, and last
 * the region-gated analytics and purchase callback. Several steps read ConfigManager or AppConfig
 * at the moment they run, so their values must be ready before initSdk is called.
 */
package app.bootstrap;

import sdk.SdkManager;

import listeners.AdListener;
import analytics.AdjustTracker;
import analytics.bridge.AnalyticsFacade;
import analytics2.AnalyticsManager;
import app.config.ConfigManager;
import app.core2.CoreConfigManager;
import app.core2.OrderManager;
import app.core2.PurchaseManager;
import app.crashreport.CrashReporter;
import app.util.AppHelper;
import app.util.FlagStore;
import iap.tracking.PurchaseEventTracker;
import session.PushRegistry;
import session.SessionController;
import codec.StringDecoder;
import eventhub.EventHub;
import report.ReportScheduler;
import session.ReconnectScheduler;
import app.session2.SessionManager;
import privacy.ConsentGate;

import android.app.Application;
import android.util.Log;

import com.tordenor.core.sdk.integration.game.firebase.FirebaseCtrl;

import java.util.HashMap;
import java.util.Map;

public  class   SdkInitializer {

    /**
     * Serves both as the log tag and as the name passed to FlagStore.recordEventName.
     */
    private static String TAG = StringDecoder.decode(new byte[]{},"");
    private static final SdkManager manager = new SdkManager();

    /**
     * Set at the start of initSdk and never reset, so every later call returns at once.
     */
    private static boolean initStarted = false;
  
	

    // ================ SDK config ============================

    private static void initModules() {
        ReportScheduler.getInstance().schedule();
        PushRegistry.getInstance().register();
        SessionManager.getInstance().disconnect();
        SessionController.getInstance().activate();
        ReconnectScheduler.getInstance().register();



        // Purchase setup runs only when the region matches, while the order manager and core
        // config always register.
        if (AppConfig.isRegionMatch()) {
            PurchaseManager.getInstance().init();
        }
        OrderManager.getInstance().init();
        CoreConfigManager.getInstance().register();
    }

    // ================ One-time init ========================

    public static   SdkManager getManager() {
        return  manager;
    }
    
	private static void initOptionalSdk(Application app) {
		if (AppConfig.isRegionMatch()) {
			AnalyticsFacade.initialize(app);
			 PurchaseManager.getInstance().registerCallback();
		}
	
	}

 
	private static void configureTracking() {
	    SdkManager.setIdentity( ConfigManager.getInstance().getName(), false);
	}



    private static void reportConfig() {
        Map<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
        params.put(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
        AnalyticsManager.recordMapEvent(StringDecoder.decode(new byte[]{},""), params);
    }

    private  static void applyPrivacyConsent() {
        //隐私权
        ConsentGate consentChecker = ConsentGate.getInstance();
        // When the consent gate is active, analytics is switched off. Nothing here switches it
        // back on when the gate is inactive.
        if(consentChecker.isActive()){
            AnalyticsManager.setEnabled(false);
        }
    }

    private static void initAnalytics(Application app) {
        EventHub.getInstance().init(app);
    }
    
    private static void initAdjust(Application app,String appToken) {
        // The listener is registered before AdjustTracker.init runs, and each attribution callback
        // is forwarded to EventHub.
        AdjustTracker.setAttributionListener((adjustAttribution) -> {
            // 归因回调
            EventHub.getInstance().onAttribution();
        });
        // The last argument is the negation of isTargetEnvironment, so it is true outside the
        // target environment.
        AdjustTracker.init(app, appToken, !AppConfig.isTargetEnvironment());
    	
    }
  

    public static void start(Application app, boolean ifRelease) {
		 // The stored token becomes the id used for CrashReporter, and the Adjust token becomes
		 // the token argument.
		 initSdk(app, ifRelease, ConfigManager.getInstance().getToken(),ConfigManager.getInstance().getAdjustToken());
    }
    

    public static void initSdk(Application app, boolean ifRelease,String id,String token ) {
        if (initStarted) return;
        initStarted = true;


        AnalyticsManager.noOpToggle(ifRelease);

        Log.i(TAG, StringDecoder.decode(new byte[]{},"") + ConfigManager.getInstance().getName() + StringDecoder.decode(new byte[]{},"") + StringDecoder.decode(new byte[]{},""));
        configureTracking();
        initAnalytics(app);
        initAdjust(app,token);
        // Consent is applied only after EventHub and Adjust are set up, so those two steps run
        // whatever the consent state is.
        applyPrivacyConsent();

        CrashReporter.init(app, id, AppConfig.isStateOff(), ConfigManager.getInstance().getSentryDsn());
        sdk.core.AdSettingsManager.getInstance().start(app, new AdListener() {
            @Override
            public void onSdkReady() { 
                // 广告就绪后再开启归因
                if (AppConfig.isTargetEnvironment()) {
                    // This callback reads the Adjust token from ConfigManager again instead of
                    // using the token argument of initSdk.
                    AdjustTracker.startTracking(ConfigManager.getInstance().getAdjustToken(), true);
                }
            }
        });

        PurchaseEventTracker.getInstance().updateDebuggable();

        // Firebase and EventHub start only when AppConfig.isStateOff is true, the same value
        // passed to CrashReporter.init.
        if (AppConfig.isStateOff()) {
            FirebaseCtrl.getInstance().init();
            EventHub.getInstance().start();
        }
        initModules();

        FlagStore.recordEventName(TAG, StringDecoder.decode(new byte[]{},"") + AppHelper.getMetaDataString(app, StringDecoder.decode(new byte[]{},"")));
        reportConfig();
         initOptionalSdk(app);
    }
 


 

    
}
