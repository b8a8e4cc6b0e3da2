package unnamed;

/** Hears the changes of the scene nodes as one change each: its start, the change itself and its end. */
public interface SceneChangeListener extends NodeChangeListener {

	void onStart(ChangeEvent2 event);

	void onChange(ChangeEvent2 event);

	void onStop(ChangeEvent2 event);

	/** A change of a node's kind is a change of the node. */
	@Override
	default void kindChanged(ChangeEvent2 event) {
		onStart(event);
		onChange(event);
		onStop(event);
	}

	/** A change of a node's image is a change of the node. */
	@Override
	default void imageChanged(ChangeEvent2 event) {
		onStart(event);
		onChange(event);
		onStop(event);
	}
}
