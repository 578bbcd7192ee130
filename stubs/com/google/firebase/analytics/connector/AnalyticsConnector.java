package com.google.firebase.analytics.connector;

/** Stand-in for Firebase Analytics' connector; the code only names its listener type. */
public interface AnalyticsConnector {

    /** Stand-in for the connector's listener. */
    interface AnalyticsConnectorListener {
    }
}
