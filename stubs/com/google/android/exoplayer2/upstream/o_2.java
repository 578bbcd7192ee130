package com.google.android.exoplayer2.upstream;

import android.net.Uri;

/** Stand-in for ExoPlayer's DataSpec, under its scrambled name: the data a load reads. */
public final class o_2 {

    public final Uri uri;

    public o_2(Uri uri) {
        this.uri = uri;
    }
}
