package unnamed;

/**
 * Marker type of ObservableHolder.
 */
public interface Notifiable {
}
