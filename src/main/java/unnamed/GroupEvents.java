package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners to the progress of the task groups of a workspace (see {@link Workspace3#getGroupEvents()}): a task
 * group that has it among its listeners hands its events on to them.
 */
public class GroupEvents implements GroupListener {

	private final List<GroupListener> listeners = new CopyOnWriteArrayList<>();

	public void addListener(GroupListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(GroupListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onDataChanged(DataEvent event) {
		for (GroupListener listener : listeners)
			listener.onDataChanged(event);
	}
}
