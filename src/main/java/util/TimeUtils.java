package util;

public final class TimeUtils {

    private TimeUtils() {
    }

    /** Whole seconds left, rounded up, so a countdown shows 1 until the last moment. */
    public static int millisToSeconds(long millis) {
        return millis <= 0 ? 0 : (int) ((millis + 999) / 1000);
    }
}
