package app.ads2;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.applovin.mediation.MaxAd;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import analytics2.AnalyticsManager;

/** Logs MAX ad events to the app's analytics, and the revenue of shown ads to Adjust as MAX ad revenue. */
public final class AdAnalytics {

    private AdAnalytics() {
    }

    /** Records an event with one parameter; for an ad, the parameter is the network that served it. */
    public static void logEvent(String event, String param, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(param, value instanceof MaxAd ? ((MaxAd) value).getNetworkName() : value);
        AnalyticsManager.recordMapEvent(event, params);
    }

    public static void trackRevenue(MaxAd ad) {
        AdjustAdRevenue revenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_APPLOVIN_MAX);
        revenue.setRevenue(ad.getRevenue(), "USD");
        revenue.setAdRevenueNetwork(ad.getNetworkName());
        revenue.setAdRevenueUnit(ad.getAdUnitId());
        Adjust.trackAdRevenue(revenue);
    }

    /** The network's first word in lower case: "APPLOVIN_EXCHANGE" and "AppLovin" are both "applovin". */
    public static String resolveNetwork(String networkName) {
        if (networkName == null) return "";
        return networkName.trim().split("[^A-Za-z0-9]+")[0].toLowerCase(Locale.ROOT);
    }
}
