package com.google.android.exoplayer2.util;

/** Stand-in for ExoPlayer's Assertions, under its scrambled names: g is checkNotNull. */
public final class a_2 {

    private a_2() {
    }

    public static <T> T g(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
