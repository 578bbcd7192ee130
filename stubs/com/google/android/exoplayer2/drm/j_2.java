package com.google.android.exoplayer2.drm;

import java.util.Map;

/** Stand-in for ExoPlayer's DrmSession, under its scrambled name: the key status the DRM module reports. */
public interface j_2 {

    Map<String, String> queryKeyStatus();
}
