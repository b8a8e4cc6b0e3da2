package unnamed;

import java.util.EventListener;

/** Hears the changes of the scene nodes that a view state ({@link ViewState2}) shows. */
public interface NodeChangeListener extends EventListener {

	/** The kind of the node (the event's source) changed. */
	void kindChanged(ChangeEvent2 event);

	/** The image of the node (the event's source) changed. */
	void imageChanged(ChangeEvent2 event);
}
