package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DefaultDataSource;

/** Part of the ExoPlayer 2 stand-in: the player's default source factory (progressive media only). */
public final class DefaultMediaSourceFactory {
    public DefaultMediaSourceFactory(DefaultDataSource.Factory dataSourceFactory) {
    }
}
