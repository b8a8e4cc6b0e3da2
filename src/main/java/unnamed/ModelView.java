package unnamed;

/**
 * A view of the project's model that is told of its items: an item added, removed, changed or moved, or all of
 * them read anew. It listens to the project: each change of the project's content comes to it as one of these.
 */
public interface ModelView extends ActivityModelListener {

	/** The model's items were read anew (the model was cleared or loaded). */
	void itemsReloaded(ChangeContext e);

	/** An item changed in place. */
	void itemUpdated(ChangeContext e);

	void itemAdded(ChangeContext e);

	void itemRemoved(ChangeContext e);

	/** An item moved to another place in the model. */
	void itemMoved(ChangeContext e);

	@Override
	default void activityAdded(ChangeContext context) {
		itemAdded(context);
	}

	@Override
	default void activityRemoved(ChangeContext context) {
		itemRemoved(context);
	}

	@Override
	default void activityUpdated(ChangeContext context) {
		itemUpdated(context);
	}

	@Override
	default void resourceAdded(ChangeContext context) {
		itemAdded(context);
	}

	@Override
	default void resourceRemoved(ChangeContext context) {
		itemRemoved(context);
	}

	@Override
	default void resourceUpdated(ChangeContext context) {
		itemUpdated(context);
	}

	@Override
	default void linkAdded(ChangeContext context) {
		itemAdded(context);
	}

	@Override
	default void linkRemoved(ChangeContext context) {
		itemRemoved(context);
	}

	/** A link changed its ends: the item moved. */
	@Override
	default void linkUpdated(ChangeContext context) {
		itemMoved(context);
	}

	@Override
	default void reportAdded(ChangeContext context) {
		itemAdded(context);
	}

	@Override
	default void reportRemoved(ChangeContext context) {
		itemRemoved(context);
	}

	@Override
	default void reportUpdated(ChangeContext context) {
		itemUpdated(context);
	}

	@Override
	default void objectAdded(ChangeContext context) {
		itemAdded(context);
	}

	@Override
	default void objectRemoved(ChangeContext context) {
		itemRemoved(context);
	}

	@Override
	default void objectUpdated(ChangeContext context) {
		itemUpdated(context);
	}

	@Override
	default void stateAdded(ChangeContext context) {
		itemAdded(context);
	}

	@Override
	default void stateRemoved(ChangeContext context) {
		itemRemoved(context);
	}

	@Override
	default void stateUpdated(ChangeContext context) {
		itemUpdated(context);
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
		itemsReloaded(context);
	}

	@Override
	default void modelLoaded(ChangeContext context) {
		itemsReloaded(context);
	}
}
