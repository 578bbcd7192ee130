package com.anythink.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AnyThink/TopOn SDK (an ad service outside this project): its start. It is
 * started once init is given a non-blank app id and key; ads load only after that.
 */
public class ATSDK {
    private static boolean initialized;
    private static final Map<String, Object> customMap = new HashMap<>();

    public static void init(Context context, String appId, String appKey) {
        initialized = appId != null && !appId.trim().isEmpty() && appKey != null && !appKey.trim().isEmpty();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initCustomMap(Map<String, Object> map) {
        customMap.putAll(map);
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }
}
