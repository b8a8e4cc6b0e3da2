package app.fs;

/**
 * A task that loads an image-like value. Tasks for the same source are equal.
 *
 * @param <T> the type of the loaded value
 */
public abstract class ImageTask<T> {

    /** Loads the value; null when it can't be loaded. */
    public abstract T load();
}
