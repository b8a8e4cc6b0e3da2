package unnamed;

/** Something the user can drag from a tree onto a view, e.g. a node that selects part of the scene. */
public interface Filter {
}
