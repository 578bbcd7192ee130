package com.unity3d.scar.adapter.common;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Unity Ads' SCAR adapter base (outside code): the loaded ads by placement. */
public abstract class ScarAdapterBase {

    /** The signals collector. */
    protected Object _signalCollector;
    /** The loaded ads, by placement id. */
    public final Map<String, Object> _loadedAds = new HashMap<>();
    /** Where the ads report their errors. */
    protected final IAdsErrorHandler<WebViewAdsError> _adsErrorHandler;

    protected ScarAdapterBase(IAdsErrorHandler<WebViewAdsError> adsErrorHandler) {
        this._adsErrorHandler = adsErrorHandler;
    }
}
