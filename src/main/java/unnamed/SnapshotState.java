package unnamed;

/** The values a shape had when a drag on it started, by name (see {@link Snapshot}). */
public class SnapshotState extends PropertyMap {

	private static final long serialVersionUID = 1L;
}
