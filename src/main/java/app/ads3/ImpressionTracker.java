package app.ads3;

import android.app.Activity;

/** A second MAX interstitial unit (AppLovinManager feeds it its own ad-unit id), under the names its callers use. */
public class ImpressionTracker extends InterstitialAdManager {

    private static final ImpressionTracker INSTANCE = new ImpressionTracker();

    private ImpressionTracker() {
    }

    public static ImpressionTracker getInstance() {
        return INSTANCE;
    }

    public ImpressionTracker trackActivity(Activity activity) {
        loadWithActivity(activity);
        return this;
    }

    public void showAd(Activity activity, String placement) {
        show(activity, placement);
    }

    public double getPrice() {
        return getRevenue();
    }
}
