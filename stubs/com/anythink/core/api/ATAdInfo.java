package com.anythink.core.api;

/** Stand-in for the AnyThink/TopOn SDK (an ad service): what is known of a loaded or shown ad. No buyer pays here, so its eCPM is 0. */
public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getAdNetworkType() {
        return "Network";
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public double getPublisherRevenue() {
        return 0;
    }

    public double getEcpm() {
        return 0;
    }

    public String getEcpmPrecision() {
        return "estimated";
    }

    @Override
    public String toString() {
        return "ATAdInfo{" + placementId + "}";
    }
}
