package unnamed;

/** An element of the program whose details the views can show. */
public interface Element4 {

	/** The style the nodes of an element are drawn in unless they set one. */
	NodeStyle DEFAULT = NodeStyle.DEFAULT;

	/** The key of the value of an element's empty row. */
	ExtensionKey EMPTY_KEY = new ExtensionKey() {
	};

	/** @return the name the element is shown under */
	default String getDisplayName() {
		return toString();
	}

	/** @return the element's value under the key, null when it has none */
	default Object getProperty(ExtensionKey key) {
		return null;
	}

	/**
	 * @return the key of a value of an element of type C: its kind, its key, how the value is read from and
	 *         written to an element, and whether it can be edited on an element
	 */
	static <C, V> Extension create(PositionKind kind, String key, java.util.function.Function<? super C, V> getter,
			java.util.function.BiConsumer<? super C, V> setter,
			java.util.function.Function<? super C, Availability> availability) {
		java.util.Map<String, java.util.EventListener> listeners = new java.util.concurrent.ConcurrentHashMap<>();
		return new Extension() {
			@Override
			public LineCheckState getCategory() {
				return null;
			}

			@Override
			public boolean isHidden() {
				return false;
			}

			@Override
			public String getKey() {
				return key;
			}

			@Override
			public int getNumber() {
				return kind.ordinal();
			}

			@Override
			public java.util.Map<String, java.util.EventListener> getListeners() {
				return listeners;
			}
		};
	}
}
