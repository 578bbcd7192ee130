package com.unity3d.scar.adapter.common;

import java.util.HashMap;
import java.util.Map;

import adapter.ReadyCallbacks;

/** Stand-in for Unity Ads' SCAR adapter base (outside code), under its scrambled names: the loaded ads by placement. */
public abstract class b_2 {

    /** The signals collector. */
    protected Object a;
    /** The loaded ads, by placement id. */
    public final Map<String, Object> b = new HashMap<>();
    /** Where the ads report their errors. */
    protected final ReadyCallbacks<c_2> d;

    protected b_2(ReadyCallbacks<c_2> errorHandler) {
        this.d = errorHandler;
    }
}
