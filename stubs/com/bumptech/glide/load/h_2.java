package com.bumptech.glide.load;

import options.DecodeOptions;
import resource.DecodedResource;

/** Part of the Glide stand-in, under the scrambled name the code uses: a resource decoder. */
public interface h_2<T, Z> {
    DecodedResource<Z> a(T source, int width, int height, DecodeOptions options);

    boolean b(T source, DecodeOptions options);
}
