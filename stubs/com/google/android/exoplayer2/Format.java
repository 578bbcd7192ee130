package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's track Format (a player library outside this project). */
public final class Format {
}
