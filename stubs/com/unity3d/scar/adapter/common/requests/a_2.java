package com.unity3d.scar.adapter.common.requests;

/** Stand-in for Unity Ads' SCAR request extras (outside code): the query info service it names. */
public final class a_2 {

    public final String queryInfoService;

    public a_2(String queryInfoService) {
        this.queryInfoService = queryInfoService;
    }
}
