package unnamed;

import java.util.EventListener;

/**
 * A listener of a project's activity model: each change of the model comes with a context of named values
 * (the project, the changed data...).
 */
public interface ActivityModelListener extends EventListener {

	void activityAdded(ChangeContext context);

	void activityRemoved(ChangeContext context);

	void activityUpdated(ChangeContext context);

	void resourceAdded(ChangeContext context);

	void resourceRemoved(ChangeContext context);

	void resourceUpdated(ChangeContext context);

	void linkAdded(ChangeContext context);

	void linkRemoved(ChangeContext context);

	void linkUpdated(ChangeContext context);

	void reportAdded(ChangeContext context);

	void reportRemoved(ChangeContext context);

	void reportUpdated(ChangeContext context);

	void objectAdded(ChangeContext context);

	void objectRemoved(ChangeContext context);

	void objectUpdated(ChangeContext context);

	void stateAdded(ChangeContext context);

	void stateRemoved(ChangeContext context);

	void stateUpdated(ChangeContext context);

	void timeChanged(ChangeContext context);

	void timeReset(ChangeContext context);

	void selectionChanged(ChangeContext context);

	void modelCleared(ChangeContext context);

	void modelLoaded(ChangeContext context);
}
