package app.fs;

import java.util.Objects;

/** The key under which a texture of an image is looked up in the registry, with how it must match. */
public final class ResourceKey {
    private final ImageResource image;
    private final MatchMode mode;

    private ResourceKey(ImageResource image, MatchMode mode) {
        this.image = Objects.requireNonNull(image);
        this.mode = Objects.requireNonNull(mode);
    }

    public static ResourceKey of(ImageResource image, MatchMode mode) {
        return new ResourceKey(image, mode);
    }

    public ImageResource getImage() {
        return image;
    }

    public MatchMode getMode() {
        return mode;
    }
}
