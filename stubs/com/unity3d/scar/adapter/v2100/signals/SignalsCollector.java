package com.unity3d.scar.adapter.v2100.signals;

import request.AdRequestFactory;

/** Stand-in for Unity Ads' SCAR signals collector (outside code); nothing here asks it for signals. */
public final class SignalsCollector {

    private final AdRequestFactory requestFactory;

    public SignalsCollector(AdRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }
}
