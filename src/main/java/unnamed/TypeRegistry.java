package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The classes that handle the kinds of data, by the number of the kind. */
public final class TypeRegistry {

	private static final Map<Integer, Class<?>> types = new ConcurrentHashMap<>();

	private TypeRegistry() {
	}

	/** Makes the class the handler of the kind of data. */
	public static void register(int kind, Class<?> type) {
		types.put(kind, type);
	}

	/**
	 * @return a new handler of the kind (made with its constructor without arguments); null when none is registered,
	 *         it is not of the class asked for or can't be made
	 */
	public static <T> T create(int kind, Class<T> as) {
		Class<?> type = types.get(kind);
		if (type == null || !as.isAssignableFrom(type))
			return null;
		try {
			return as.cast(type.getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			Log.logger.error("cannot make a handler of kind " + kind + ": " + e);
			return null;
		}
	}
}
