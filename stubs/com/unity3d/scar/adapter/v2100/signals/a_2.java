package com.unity3d.scar.adapter.v2100.signals;

import request.AdRequestFactory;

/** Stand-in for Unity Ads' SCAR signals collector (outside code); nothing here asks it for signals. */
public final class a_2 {

    private final AdRequestFactory requestFactory;

    public a_2(AdRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }
}
