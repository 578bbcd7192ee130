/*
 * Keeps one rewarded ad as a singleton, with the same flow as the interstitial manager: set an ad
 * unit id, load through preload or setAdUnitIdAndLoad with a live Activity, and show by placement.
 * A listener forwards loads, failures, displays, hides, clicks and rewards to the AdEventListener
 * under currentPlacement. Failed loads and displays retry with exponential backoff on the main
 * handler. lastShownAt records when an ad was displayed and is cleared on hide. If an ad stays
 * unhidden for over 45 seconds, isReady clears that time and reloads.
 */
package app.ads3;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import app.ads2.RewardedAd;
import app.applovin.AppContextHolder;
import events.AdEventListener;
import codec.StringDecoder;

public class RewardedAdManager {

    private static final RewardedAdManager INSTANCE;
    private static String TAG = "";

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
        INSTANCE = new RewardedAdManager();
    }

    private RewardedAd rewardedAd;
    private String adUnitId = "";
    private AdEventListener listener = null;
    private int retryAttempt = 0;
    /**
     * Display time in milliseconds, or 0 when no display is pending a hide callback.
     */
    private long lastShownAt = 0;
    public static String currentPlacement = "";
    private final Runnable retryRunnable = new Runnable() {
        public void run() {
            // The field is read when the retry runs, so the current rewarded ad is the one
            // reloaded.
            if (rewardedAd != null) {
                rewardedAd.load();
            }

        }
    };

    private RewardedAdManager() {
    }

    private void resetRetryCount() {
        this.retryAttempt = 0;
    }

    // Exponential backoff: 1s, 2s, 4s ... capped at 2^9 seconds.
    private void scheduleRetry() {
        if (this.retryAttempt > 9) {
            this.retryAttempt = 9;
        }

        // For example, attempt 2 waits 4000 ms; once the attempt passes 9, it is clamped to 9 and
        // the wait stays at 512000 ms.
        int delay = (int) Math.pow(2.0D, this.retryAttempt) * 1000;
        AppContextHolder.getMainHandler().postDelayed(this.retryRunnable, delay);
        ++this.retryAttempt;
    }

    public static RewardedAdManager getInstance() {
        return INSTANCE;
    }

    private void loadAd(Activity activity) {
        // Any exception from validation, listener setup or load is printed and swallowed, so
        // preload and setAdUnitIdAndLoad never throw from here.
        try {
            if (TextUtils.isEmpty(this.adUnitId)) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }

            if (TextUtils.equals(this.adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }

            if (activity != null && !activity.isFinishing()) {
                // The listener below is attached to whatever object getInstance returns on each
                // load.
                this.rewardedAd = RewardedAd.getInstance(this.adUnitId, activity);
                this.rewardedAd.setRewardedListener(new MaxRewardedAdListener() {
                    public void onRewardedVideoStarted(MaxAd ad) {
                    }

                    public void onRewardedVideoCompleted(MaxAd ad) {
                    }

                    // Rewards go to the listener under the placement from the last showAd call.
                    public void onUserRewarded(MaxAd ad, MaxReward reward) {
                        if (RewardedAdManager.this.listener != null) {
                            RewardedAdManager.this.listener.onRewarded(RewardedAdManager.currentPlacement);
                        }

                    }

                    public void onAdLoaded(MaxAd ad) {
                        if (ad != null) {
                            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                        }

                        if (RewardedAdManager.this.listener != null) {
                            RewardedAdManager.this.listener.onLoaded(RewardedAdManager.currentPlacement);
                        }

                        RewardedAdManager.this.resetRetryCount();
                    }

                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        if (error != null) {
                            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                        }

                        if (RewardedAdManager.this.listener != null) {
                            RewardedAdManager.this.listener.onLoadFailed(RewardedAdManager.currentPlacement);
                        }

                        // Every load failure notifies the listener and then schedules a backoff
                        // retry.
                        RewardedAdManager.this.scheduleRetry();
                    }

                    public void onAdDisplayed(MaxAd ad) {
                        // Starts the clock that isReady uses to detect a display with no hide.
                        RewardedAdManager.this.lastShownAt = System.currentTimeMillis();
                        if (RewardedAdManager.this.listener != null) {
                            RewardedAdManager.this.listener.onDisplayed(RewardedAdManager.currentPlacement);
                        }

                        RewardedAdManager.this.resetRetryCount();
                    }

                    public void onAdHidden(MaxAd ad) {
                        // Clearing the time on hide stops isReady from forcing a reload.
                        RewardedAdManager.this.lastShownAt = 0L;
                        if (RewardedAdManager.this.listener != null) {
                            RewardedAdManager.this.listener.onHidden(RewardedAdManager.currentPlacement);
                        }

                        RewardedAdManager.this.resetRetryCount();
                        if (RewardedAdManager.this.rewardedAd != null) {
                            // The next ad loads at once after a hide, after the retry count is
                            // reset.
                            RewardedAdManager.this.rewardedAd.load();
                        }

                    }

                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                        // Display failures retry through backoff but do not reset lastShownAt or
                        // notify the listener.
                        RewardedAdManager.this.scheduleRetry();
                    }

                    public void onAdClicked(MaxAd ad) {
                        if (RewardedAdManager.this.listener != null) {
                            RewardedAdManager.this.listener.onClicked(RewardedAdManager.currentPlacement);
                        }

                    }
                });
                this.rewardedAd.load();
            } else {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public RewardedAdManager preload(Activity activity) {
        this.loadAd(activity);
        return this;
    }

    public RewardedAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public RewardedAdManager setAdUnitIdAndLoad(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        this.adUnitId = adUnitId;
        StringDecoder.decode(new byte[]{}, "");
        // Loads with AppContextHolder's Activity only when the id is non-empty and changed.
        this.loadAd(AppContextHolder.getActivity());
        return this;
    }

    public RewardedAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    public void showAd(Activity activity, String placement) {
        // When nothing is ready, no ad is shown, though isReady may itself start a reload.
        if (this.isReady(placement)) {
            currentPlacement = placement;
            this.rewardedAd.showWithPlacement(activity, placement);
        }

    }

    public boolean isReady(String placement) {
        if (this.rewardedAd == null) {
            return false;
        } else if (this.rewardedAd.isReady()) {
            return true;
        } else {
            // Reload if an ad was shown more than 45 seconds ago and never hidden.
            if (this.lastShownAt > 0L && System.currentTimeMillis() - this.lastShownAt > 45000L) {
                this.lastShownAt = 0L;
                this.rewardedAd.load();
            }

            return false;
        }
    }
}
