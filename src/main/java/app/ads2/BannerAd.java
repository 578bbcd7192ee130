/*
 * Wraps one MaxAdView banner so callers get its ad events through one replaceable listener, while
 * each display, click and paid revenue is also reported to AdAnalytics. The constructor installs
 * fixed forwarding listeners on the view once, and setAdListener and setRevenueListener only swap
 * the targets those forwarders read when a callback fires. Auto-refresh follows placement: a load
 * that finishes while the view has no parent pauses refreshing, and the next load after it is
 * attached again resumes it. Callers add the view with addToLayout, call load, and take it out
 * with removeFromParent.
 */
package app.ads2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import codec.StringDecoder;

public class BannerAd {

    private MaxAdView adView;

    private MaxAdViewAdListener adListener;

    private MaxAdRevenueListener revenueListener;

    /**
     * Mirrors the last pauseAutoRefresh or resumeAutoRefresh call, so onAdLoaded resumes only a
     * banner that was paused; starting true means an attached first load does not call
     * startAutoRefresh.
     */
    private boolean autoRefreshEnabled = true;

    public BannerAd(String adUnitId, Activity activity) {

        adView = null;

        adView = new MaxAdView(adUnitId, activity);

        // Registered once; each callback reads adListener when it fires, so a listener set later
        // still gets events and a null one just drops them.
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdExpanded(ad);
                }
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdCollapsed(ad);
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Only keep refreshing while the banner is attached to a parent
                if (isAttached()) {
                    // Example: removeFromParent leaves the flag false; after the view is added to
                    // a layout again, the next load finds a parent, restarts refresh and sets the
                    // flag back to true.
                    if (!autoRefreshEnabled) {
                        resumeAutoRefresh();
                    }
                } else {
                    // Loaded while detached: stop refreshing so the banner does not keep loading
                    // ads that are not on screen.
                    pauseAutoRefresh();
                }

                if (adListener != null) {
                    adListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                if (adListener != null) {
                    adListener.onAdLoadFailed(s, maxError);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdDisplayed(ad);
                }
                // Reports the display to analytics after the caller's listener has run.
                AdAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                if (adListener != null) {
                    adListener.onAdDisplayFailed(ad, maxError);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdHidden(ad);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked(ad);
                }
                AdAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });

        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Revenue goes to AdAnalytics first, and is tracked even when no revenue listener
                // is set.
                AdAnalytics.trackRevenue(ad);
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                AdAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    /**
     * A missing view or any exception from getParent counts as detached, so onAdLoaded falls back
     * to pausing refresh.
     */
    private boolean isAttached() {
        if (adView != null) {
            try {
                return adView.getParent() != null;
            } catch (Exception ignored) {
                // Do nothing
            }
        }
        return false;
    }

    public ViewParent getParentView() {
        return adView.getParent();
    }

    public View getView() {
        return adView;
    }

    public void removeFromParent() {
        // Pausing first keeps refresh stopped even if the removal below fails.
        pauseAutoRefresh();
        if (adView != null) {
            try {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
            } catch (Exception ignored) {
                // Do nothing
            }
        }
    }

    public void pauseAutoRefresh() {
        if (adView != null) {
            adView.stopAutoRefresh();
            autoRefreshEnabled = false;
        }
    }

    public void resumeAutoRefresh() {
        if (adView != null) {
            adView.startAutoRefresh();
            autoRefreshEnabled = true;
        }
    }

    public void load() {
        if (adView != null) {
            adView.loadAd();
        }
    }

    public void addToLayout(android.widget.FrameLayout layout,
                            int width,
                            int height) {
        // Width and height go straight into FrameLayout.LayoutParams, so pixel sizes or constants
        // such as MATCH_PARENT both work; refresh is not resumed here but on the next load.
        layout.addView(adView, new FrameLayout.LayoutParams(width, height));
    }

    public void release() {
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setAdListener(MaxAdViewAdListener adListener) {
        this.adListener = adListener;
    }
}
