package com.bumptech.glide.load.engine;

/** Part of the Glide stand-in: why a load failed. */
public class GlideException extends Exception {
    public GlideException(String message) {
        super(message);
    }
}
