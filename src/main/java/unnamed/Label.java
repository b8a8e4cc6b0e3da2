package unnamed;

/** A text label placed in a scene between two points (see {@link Scene2#createLabel}). */
public class Label {
}
