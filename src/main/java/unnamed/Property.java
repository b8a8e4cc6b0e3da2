package unnamed;

/** The properties of a node that listeners can watch. */
public enum Property {
    IMAGE_PATH
}
