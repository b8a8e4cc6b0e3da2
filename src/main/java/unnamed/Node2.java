package unnamed;

/**
 * An item that a part of the program (such as a plugin) offers to the rest, e.g. a menu entry.
 */
public interface Node2 {
}
