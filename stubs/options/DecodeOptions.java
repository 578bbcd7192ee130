package options;

/** Part of the Glide stand-in, under the name the code uses: the options a decoder is given. */
public final class DecodeOptions {
}
