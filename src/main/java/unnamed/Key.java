package unnamed;

/** A key of a property of a scene item, as the item kinds of the older project format name it (see {@link ItemBase}). */
public interface Key extends Extension, ExtensionKey {

	/** @return the key's name */
	String name();

	/** @return the text the key is shown with */
	default Messages getMessage() {
		return new Messages(getKey());
	}

	/** @return this key as the given type, or null when it is not one (see {@link #unwrap(Class)}) */
	default <T> T a(Class<T> type) {
		return unwrap(type);
	}
}
