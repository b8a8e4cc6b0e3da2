package unnamed;

/** A single item of the scene. */
public class Individual {
}
