package app.core2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.bootstrap.AppState;

/**
 * Keeps the purchases that wait for the server's verification across the app's life: they are written to storage
 * when the app's screen pauses and read back when it resumes, so that a later login retries them.
 */
public class OrderManager implements Application.ActivityLifecycleCallbacks {

    private static final OrderManager instance = new OrderManager();
    private boolean registered;

    public static OrderManager getInstance() {
        return instance;
    }

    public void init() {
        if (registered) return;
        registered = true;
        PurchaseManager.getInstance().restore(null);
        AppState.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PurchaseManager.getInstance().restore(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PurchaseManager.getInstance().persist(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
