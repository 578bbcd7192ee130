package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Part of the ExoPlayer 2 stand-in: data comes from the URI itself (file or network). */
public final class DefaultDataSource {

    private DefaultDataSource() {
    }

    public static final class Factory {
        public Factory(Context context) {
        }
    }
}
