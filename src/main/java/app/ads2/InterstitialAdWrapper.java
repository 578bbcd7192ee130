/*
 * Wraps one MAX interstitial ad unit. The constructor installs a single inner listener that
 * forwards every MAX callback to whatever listener setAdListener last stored. It also logs
 * display, hide and click events with the serving network through AdAnalytics, and sends each ad's
 * revenue to Adjust. Callers load, check isReady, then show.
 */
package app.ads2;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

/** The interstitial sibling of RewardedAd: one MaxInterstitialAd, its events handed on and logged through AdAnalytics. */
public class InterstitialAdWrapper {

    private final MaxInterstitialAd interstitialAd;
    /**
     * May stay null. Each callback checks it at the moment it fires, so a listener can be set or
     * replaced after construction, even after loading has started.
     */
    private MaxAdListener adListener;

    public InterstitialAdWrapper(String adUnitId, Activity activity) {
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (adListener != null) adListener.onAdLoaded(ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (adListener != null) adListener.onAdLoadFailed(adUnitId, error);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) adListener.onAdDisplayed(ad);
                // Logged after forwarding and whether or not a listener is set. Load and display
                // failures are only forwarded, never logged.
                AdAnalytics.logEvent("interstitial_displayed", "network", ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (adListener != null) adListener.onAdDisplayFailed(ad, error);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) adListener.onAdHidden(ad);
                AdAnalytics.logEvent("interstitial_hidden", "network", ad);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) adListener.onAdClicked(ad);
                AdAnalytics.logEvent("interstitial_clicked", "network", ad);
            }
        });
        // Revenue goes straight to Adjust as AppLovin MAX ad revenue, independent of adListener.
        interstitialAd.setRevenueListener(AdAnalytics::trackRevenue);
    }

    public void load() {
        interstitialAd.loadAd();
    }

    public boolean isReady() {
        return interstitialAd.isReady();
    }

    /**
     * The activity argument is not used here; only the placement is passed on to MAX.
     */
    public void show(Activity activity, String placement) {
        interstitialAd.showAd(placement);
    }

    public void setAdListener(MaxAdListener adListener) {
        this.adListener = adListener;
    }
}
