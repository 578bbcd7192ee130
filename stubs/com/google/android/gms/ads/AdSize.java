package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' banner size. */
public final class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
