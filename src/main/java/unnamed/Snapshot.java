package unnamed;

/**
 * The state of the shape a drag works on, taken when the drag starts: the values the shape had then (see
 * {@link Segment2#buildProperties()}), so that each step of the drag starts from them.
 */
public final class Snapshot {

	private static final Snapshot CURRENT = new Snapshot();

	private TransformMode mode;
	private Object key;
	private Segment2 model;
	private MouseInput input;
	private SnapshotState state = new SnapshotState();

	private Snapshot() {
	}

	/** @return the snapshot of the drag going on */
	public static Snapshot current() {
		return CURRENT;
	}

	/**
	 * Takes the values of the shape when a new drag starts: with another mode, key, shape or mouse input than the
	 * drag before; during a drag the values taken at its start are kept.
	 */
	public synchronized void set(TransformMode mode, Object key, Segment2 model, MouseInput input) {
		if (mode == this.mode && java.util.Objects.equals(key, this.key) && model == this.model
				&& input == this.input)
			return;
		this.mode = mode;
		this.key = key;
		this.model = model;
		this.input = input;
		state = new SnapshotState();
		if (model != null)
			state.putAll(model.buildProperties());
	}

	/** @return the values the shape had when the drag started */
	public synchronized SnapshotState getState() {
		return state;
	}

	/** @return the values the shape had when the drag started, see {@link #getState()} */
	public synchronized PropertyMap getProperties() {
		return state;
	}
}
