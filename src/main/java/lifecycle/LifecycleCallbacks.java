/*
 * Registered as the application's activity lifecycle callbacks. It records the current activity on
 * create and resume and marks the app foreground on resume and background on pause. Start, stop,
 * resume and destroy go on to AppLovinManager, and resume and pause go on to PurchaseManager.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import analytics.bridge.PurchaseManager;
import app.applovin.AppLovinManager;
import app.bootstrap.AppState;

/** Keeps AppState's current activity and launch (foreground) flag, and hands each Activity to the app-open ads
 * and to purchases (unfinished ones are finished on resume). */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set at creation as well as on resume, so the activity is known before it first resumes.
        AppState.setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppLovinManager.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set again on resume, so after returning from another activity the current one is correct
        // again.
        AppState.setCurrentActivity(activity);
        AppState.setLaunchFlag(true);
        AppLovinManager.attachActivity(activity);
        AppLovinManager.resumeSdk();
        PurchaseManager.getInstance().onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The flag follows pause and resume only, so it is false whenever the top activity is
        // paused.
        AppState.setLaunchFlag(false);
        PurchaseManager.getInstance().onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppLovinManager.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppLovinManager.detachActivity(activity);
        // Cleared only if the destroyed activity is still the current one. When activity A
        // finishes after B has already resumed, A's destroy leaves B in place.
        if (AppState.getCurrentActivity() == activity) {
            AppState.setCurrentActivity(null);
        }
    }
}
