package app.fs;

/** A key of a cache entry: something that a cache can load and hold. */
public interface Resource {
}
