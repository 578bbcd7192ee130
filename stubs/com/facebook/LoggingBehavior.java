package com.facebook;

/** Stand-in for the Facebook SDK's LoggingBehavior. */
public enum LoggingBehavior {
    APP_EVENTS
}
