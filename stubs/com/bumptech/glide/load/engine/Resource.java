package com.bumptech.glide.load.engine;

/** Part of the Glide stand-in: a decoded resource. */
public interface Resource<Z> {
    Z get();
}
