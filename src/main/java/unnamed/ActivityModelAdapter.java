package unnamed;

/**
 * An {@link ActivityModelListener} that takes every change of the model's content (an addition, removal or
 * update, the model cleared or loaded) alike; changes of the time and of the selection are left alone.
 */
public interface ActivityModelAdapter extends ActivityModelListener {

	/** The content of the model changed. */
	void modelChanged(ChangeContext context);

	@Override
	default void activityAdded(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void activityRemoved(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void activityUpdated(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void resourceAdded(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void resourceRemoved(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void resourceUpdated(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void linkAdded(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void linkRemoved(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void linkUpdated(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void reportAdded(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void reportRemoved(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void reportUpdated(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void objectAdded(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void objectRemoved(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void objectUpdated(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void stateAdded(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void stateRemoved(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void stateUpdated(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void timeChanged(ChangeContext context) {
	}

	@Override
	default void timeReset(ChangeContext context) {
	}

	@Override
	default void selectionChanged(ChangeContext context) {
	}

	@Override
	default void modelCleared(ChangeContext context) {
		modelChanged(context);
	}

	@Override
	default void modelLoaded(ChangeContext context) {
		modelChanged(context);
	}
}
