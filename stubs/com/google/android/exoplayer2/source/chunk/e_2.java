package com.google.android.exoplayer2.source.chunk;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.g1_2;
import com.google.android.exoplayer2.upstream.l_2;
import com.google.android.exoplayer2.upstream.o_2;

/** Stand-in for ExoPlayer's Chunk, under its scrambled name: a piece of media loaded from a data source. */
public abstract class e_2 {

    public final o_2 dataSpec;
    public final int type;
    public final g1_2 trackFormat;
    public final int trackSelectionReason;
    @Nullable public final Object trackSelectionData;
    public final long startTimeUs;
    public final long endTimeUs;
    protected final l_2 dataSource;

    public e_2(l_2 dataSource, o_2 dataSpec, int type, g1_2 trackFormat, int trackSelectionReason,
            @Nullable Object trackSelectionData, long startTimeUs, long endTimeUs) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
        this.type = type;
        this.trackFormat = trackFormat;
        this.trackSelectionReason = trackSelectionReason;
        this.trackSelectionData = trackSelectionData;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }
}
