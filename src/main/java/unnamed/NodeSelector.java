package unnamed;

/** A view in which the nodes of the site are selected. */
public interface NodeSelector {
}
