package unnamed;

/** The kind of an index. */
public enum IndexType {
    SPATIALINDEX
}
