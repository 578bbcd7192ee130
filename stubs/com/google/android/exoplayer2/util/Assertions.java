package com.google.android.exoplayer2.util;

/** Stand-in for ExoPlayer's Assertions (checkNotNull only). */
public final class Assertions {

    private Assertions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
