/*
 * Keeps process-wide state in static fields: the Application, the current Activity, a main-thread
 * Handler, launch and timing values, and an optional Facebook events logger. initialize must
 * receive the Application before the day check or isFirstLaunch runs, because both read
 * preferences through getApplication(). It then resets the start time, marks the session start on
 * SessionTimer, and creates the logger only when a metadata value read through AppHelper allows
 * it.
 */
package app.bootstrap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core.SessionTimer;
import app.identity.AppUtils;
import app.util.AppHelper;
import com.facebook.appevents.AppEventsLogger;
import codec.StringDecoder;

public class AppState  {

    // ================== Concurrency ========================
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
 
    // ================== App-level state ====================
    private static Application application;
    
    // ================== App activity ====================
    @SuppressLint("StaticFieldLeak")
    private static Activity currentActivity;
    
    public static  boolean sdkReady  = false;
    public static  boolean trackingEnabled = false;


    private static boolean newDay = false;
    private static Boolean firstRun = null;
    private static long startTime = System.currentTimeMillis();
    private static boolean initialized = false;
    private static boolean launchFlag = false;
     
    // ================== Facebook ========================
	private static AppEventsLogger appEvents = null;
	 


    /**
     * Reads the stored flag once per process and caches it in firstRun. When the flag is true it
     * writes false at once, so this process keeps answering true while the next process start
     * reads false.
     */
    public static boolean isFirstLaunch() {
        if (null == firstRun) {
            firstRun = AppHelper.getBooleanPref(getApplication(), StringDecoder.decode(new byte[]{},""), Boolean.TRUE);
            if (firstRun) {
                AppHelper.putBooleanPref(getApplication(), StringDecoder.decode(new byte[]{},""), false);
            }
        }
        return firstRun;
    }

    private static boolean checkNewDay() {
        long previous = AppUtils.loadLong(getApplication(), StringDecoder.decode(new byte[]{},""), 0);
        long now = System.currentTimeMillis();
        // Dividing milliseconds since the epoch by 86400000 gives a whole-day index, so the day
        // changes at UTC midnight. With nothing stored, the default 0 is day 0, which differs from
        // today and counts as a new day.
        int prevDay = (int) (previous / 86400000L);
        int currentDay = (int) (now / 86400000L);
        if (prevDay != currentDay) {
            // The stored time changes only when the day changes, so it keeps the time of the first
            // check on each day.
            AppUtils.saveLong(getApplication(), StringDecoder.decode(new byte[]{},""), now);
            return true;
        }
        return false;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void setLaunchFlag(boolean isLaunchFlag){
        launchFlag = isLaunchFlag;
    }

    public  static Application getApplication() {
        return application;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
    


    public static AppEventsLogger getAppEvents() {
		return appEvents;
	}

	public static boolean isLaunchFlag() {
        return launchFlag;
    }

    public static boolean isInitialized() {
        return initialized;
    }


    /**
     * Measured from startTime, which initialize resets; before initialize runs, it counts from
     * class loading.
     */
    public static long getElapsedSinceStart() {
        return System.currentTimeMillis() - getStartTime();
    }

    /**
     * The static field keeps this Activity referenced until the next call replaces it.
     */
    public static void setCurrentActivity(Activity activity){
        currentActivity = activity;
    }
 
    
    
    public static void initialize(Application app){
        application = app;
        newDay = checkNewDay();
        initialized = true;
        isFirstLaunch();
        // The start time is taken after the preference reads, so their cost is not counted in
        // getElapsedSinceStart.
        startTime = System.currentTimeMillis();
        // Mark session start for session timing
        SessionTimer.getInstance().markStart();

		initAppEvents( app);
 
	}



	// Creates the Facebook app events logger when the manifest value is set
	private static void initAppEvents(Context context) {
		String metaData = AppHelper.getMetaDataString(context, StringDecoder.decode(new byte[]{},""));
		StringDecoder.decode(new byte[]{},"");
		StringDecoder.decode(new byte[]{},"");
		// The logger is created only for a non-empty value that differs from the decoded string.
		// Otherwise getAppEvents keeps returning null.
		if (!TextUtils.isEmpty(metaData) && !TextUtils.equals(metaData, StringDecoder.decode(new byte[]{},""))) {
			setAppEvents(AppEventsLogger.newLogger(context));
		}
	}


	private static void setAppEvents(AppEventsLogger appEvents) {
		AppState.appEvents = appEvents;
	}

	// ############### static field control ##################
	public  static void setInitialized(boolean initialized) {
		AppState.initialized = initialized;
	}

	public static boolean isNewDay() {
		return newDay;
	}
 

}
