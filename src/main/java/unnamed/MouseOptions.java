package unnamed;

/** The options of a view frame that a tile geometry is made for. */
public class MouseOptions {
}
