/*
 * Receives a rewarded video's events: a load carrying the ad's info, two separate error calls each
 * carrying an error, then impression, click, reward and close.
 */
package callback;

import com.anythink.core.api.ATAdInfo;

import sg.bigo.ads.api.AdError;

/** What app.sdk.anythink.RewardVideoAdManager tells about its rewarded video. */
public interface RewardedAdCallback {
    void onAdLoaded(ATAdInfo adInfo);

    void onError(AdError error);

    void onAdError(AdError error);

    void onAdImpression();

    void onAdClicked();

    void onAdRewarded();

    void onAdClosed();
}
