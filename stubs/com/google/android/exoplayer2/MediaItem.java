package com.google.android.exoplayer2;

/** Part of the ExoPlayer 2 stand-in (see {@link ExoPlayer}): what to play. */
public final class MediaItem {
    public final String uri;

    private MediaItem(String uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(uri);
    }
}
