package com.facebook;

/** Stand-in for the Facebook SDK's FacebookSdk settings (scrambled names kept): debug logging switches. */
public final class o_2 {
    private static boolean debugEnabled;
    private static final java.util.Set<y_2> behaviors = java.util.EnumSet.noneOf(y_2.class);

    private o_2() {
    }

    /** setIsDebugEnabled */
    public static void g0(boolean enabled) {
        debugEnabled = enabled;
    }

    /** addLoggingBehavior */
    public static void f(y_2 behavior) {
        behaviors.add(behavior);
    }
}
