package com.facebook;

/** Stand-in for the Facebook SDK's LoggingBehavior (scrambled name kept). */
public enum y_2 {
    APP_EVENTS
}
