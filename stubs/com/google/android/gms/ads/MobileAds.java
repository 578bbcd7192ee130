package com.google.android.gms.ads;

import android.webkit.WebView;

/** Stand-in for Google Mobile Ads (an ad service outside this project). */
public class MobileAds {

    public static void registerWebView(WebView webView) {
    }
}
