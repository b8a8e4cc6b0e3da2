package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** Keeps the listeners of the transformables, in the order they were added. */
public class ListenerUtil {

	private static final Map<Object, List<Transformable.Listener>> listeners = Collections
			.synchronizedMap(new WeakHashMap<>());

	public static void add(Object owner, Transformable.Listener l) {
		listeners.computeIfAbsent(owner, o -> new ArrayList<>()).add(l);
	}

	public static void remove(Object owner, Transformable.Listener l) {
		List<Transformable.Listener> list = listeners.get(owner);
		if (list != null)
			list.remove(l);
	}

	public static void clear(Object owner) {
		listeners.remove(owner);
	}

	/** @return a copy of the owner's listeners, in the order they were added */
	public static List<Transformable.Listener> getListeners(Object owner) {
		List<Transformable.Listener> list = listeners.get(owner);
		return list == null ? new ArrayList<>() : new ArrayList<>(list);
	}
}
