package unnamed;

/** Builds the property editor of a kind of filter element; a filter panel keeps one per element class. */
public interface PropertyProvider {
}
