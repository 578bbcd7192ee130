package com.google.android.exoplayer2.drm;

import java.util.Map;

/** Stand-in for ExoPlayer's DrmSession: the key status the DRM module reports. */
public interface DrmSession {

    Map<String, String> queryKeyStatus();
}
