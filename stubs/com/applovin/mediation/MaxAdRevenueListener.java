package com.applovin.mediation;

/** Stand-in for AppLovin MAX (an ad service outside this project): revenue paid for a shown ad. */
public interface MaxAdRevenueListener {

    void onAdRevenuePaid(MaxAd ad);
}
