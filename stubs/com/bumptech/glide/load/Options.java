package com.bumptech.glide.load;

/** Part of the Glide stand-in: the options a decoder is given. */
public final class Options {
}
