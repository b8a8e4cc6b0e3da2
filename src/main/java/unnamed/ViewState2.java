package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The state of a view of scene nodes: those that hear of the changes of its nodes. */
public class ViewState2 {

	private final List<NodeChangeListener> listeners = new CopyOnWriteArrayList<NodeChangeListener>();

	public void addListener(NodeChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(NodeChangeListener listener) {
		listeners.remove(listener);
	}

	/** @return those that hear of the changes of the nodes */
	public List<NodeChangeListener> getListeners() {
		return listeners;
	}
}
