package unnamed;

/** What a {@link Traverser} hands on for each extension point of an item. */
public interface ExtensionEvent {

	/** @return the item the event is about */
	Item getItem();
}
