package unnamed;

/** A label shown over the views of the workspace. */
public interface LabelNode {
}
