package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer's DataSource, under its scrambled name. */
public interface l_2 {
}
