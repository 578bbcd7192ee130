package com.unity3d.scar.adapter.common.requests;

/** Stand-in for Unity Ads' SCAR request extras (outside code): the query info service it names. */
public final class RequestExtras {

    public final String queryInfoService;

    public RequestExtras(String queryInfoService) {
        this.queryInfoService = queryInfoService;
    }
}
