package unnamed;

/**
 * Marker type of ObservableHolder.
 */
public interface ValueHolder {
}
