package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The one place the views register at to hear the changes to the nodes of the site. */
public class EventHub {

	private static final EventHub INSTANCE = new EventHub();

	private final List<NodeListener> listeners = new CopyOnWriteArrayList<>();
	private final List<ChangeArrivalListener> changeListeners = new CopyOnWriteArrayList<>();

	public static EventHub getInstance() {
		return INSTANCE;
	}

	/** Registers the listener once. */
	public void addListener(NodeListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(NodeListener listener) {
		listeners.remove(listener);
	}

	/** Registers the listener of the changes to the elements once. */
	public void addListener(ChangeArrivalListener listener) {
		if (!changeListeners.contains(listener))
			changeListeners.add(listener);
	}

	public void removeListener(ChangeArrivalListener listener) {
		changeListeners.remove(listener);
	}

	/** Hands the change to the listeners of the changes. */
	public void fire(ChangeEvent3 event) {
		for (ChangeArrivalListener listener : changeListeners)
			listener.onChange(event);
	}
}
