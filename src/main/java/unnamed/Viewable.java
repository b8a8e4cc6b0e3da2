package unnamed;

/**
 * Marker type of ObservableHolder.
 */
public interface Viewable {
}
