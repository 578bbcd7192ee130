/*
 * A second singleton of the banner manager, kept apart from BannerAdManager's own instance so that
 * it holds its own ad unit, banner view and retry state. Its methods only rename the parent's.
 */
package app.ads3;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import callback.AdEventListener;

/** A second MAX banner manager (AppLovinManager feeds it its own ad-unit id), under the names its callers use. */
public class BannerManager extends BannerAdManager {

    private static final BannerManager INSTANCE = new BannerManager();

    /**
     * Private, so getInstance is the only way to reach this manager.
     */
    private BannerManager() {
    }

    public static BannerManager getInstance() {
        return INSTANCE;
    }

    public BannerManager setAdEventListener(AdEventListener listener) {
        setListener(listener);
        return this;
    }

    public void showInBanner(Activity activity, ViewGroup container) {
        attach(activity, container);
    }

    /**
     * A Context that is not an Activity is ignored without any log.
     */
    public void showSplash(Context context, int value) {
        if (context instanceof Activity) show((Activity) context, value);
    }

    public void showSplash(Activity activity, int value) {
        show(activity, value);
    }

    public void destroy() {
        release();
    }
}
