package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' ad request (an ad service outside this project). */
public class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
