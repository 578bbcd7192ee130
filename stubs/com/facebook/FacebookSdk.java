package com.facebook;

/** Stand-in for the Facebook SDK's FacebookSdk settings: debug logging switches. */
public final class FacebookSdk {
    private static boolean debugEnabled;
    private static final java.util.Set<LoggingBehavior> behaviors = java.util.EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        behaviors.add(behavior);
    }
}
