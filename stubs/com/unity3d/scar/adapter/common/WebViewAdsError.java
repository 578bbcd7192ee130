package com.unity3d.scar.adapter.common;

/** Stand-in for Unity Ads' SCAR error (outside code): a Google Mobile Ads error code and message. */
public final class WebViewAdsError {

    public final int code;
    public final String message;

    public WebViewAdsError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
