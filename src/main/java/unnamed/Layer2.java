package unnamed;

/** A layer of the scene that objects are drawn on. */
public class Layer2 {
}
