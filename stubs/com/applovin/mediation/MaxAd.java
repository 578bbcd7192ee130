package com.applovin.mediation;

/** Stand-in for AppLovin MAX (an ad service outside this project): a loaded ad. */
public interface MaxAd {

    String getAdUnitId();

    String getNetworkName();

    double getRevenue();
}
