package com.bumptech.glide.load;

/** Part of the Glide stand-in: where a loaded resource came from. */
public enum DataSource {
    REMOTE
}
