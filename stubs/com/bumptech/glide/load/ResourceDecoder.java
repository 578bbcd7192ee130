package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

/** Part of the Glide stand-in: a resource decoder. */
public interface ResourceDecoder<T, Z> {
    Resource<Z> decode(T source, int width, int height, Options options);

    boolean handles(T source, Options options);
}
