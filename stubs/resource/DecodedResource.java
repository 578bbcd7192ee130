package resource;

/** Part of the Glide stand-in, under the name the code uses: a decoded resource. */
public interface DecodedResource<Z> {
    Z get();
}
