package com.bumptech.glide.request.target;

/** Part of the Glide stand-in: where a load goes. */
public interface Target<R> {
}
