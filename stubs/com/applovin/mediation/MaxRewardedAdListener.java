package com.applovin.mediation;

/** Stand-in for AppLovin MAX 12.x (an ad service outside this project): the events of a rewarded ad. */
public interface MaxRewardedAdListener extends MaxAdListener {

    void onUserRewarded(MaxAd ad, MaxReward reward);

    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);
}
