package unnamed;

/**
 * Reads the elements of a text file of components; each component reads the lines of its body itself (see
 * {@link ActiveComponent#parseLines}).
 */
public class ElementParser {
}
