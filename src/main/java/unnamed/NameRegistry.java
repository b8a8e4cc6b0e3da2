package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** Keeps the names of the elements of a list unique. */
public class NameRegistry {

	private static final Map<ItemList, NameRegistry> registries = new WeakHashMap<ItemList, NameRegistry>();
	private static final NameRegistry unlisted = new NameRegistry();

	private final List<SpecialElement> elements = new ArrayList<SpecialElement>();

	/** @return the registry of the list's elements; for no list, the one of all elements that are in none */
	public static synchronized NameRegistry forList(ItemList list) {
		return list == null ? unlisted : registries.computeIfAbsent(list, l -> new NameRegistry());
	}

	/**
	 * Gives the element the name, unless another element of the registry has it: then, with {@code newSuffix},
	 * the name followed by the first free number (" 2", " 3"...), else nothing.
	 *
	 * @return whether the element was named
	 */
	public synchronized boolean assign(SpecialElement element, String name, boolean newSuffix) {
		String free = name;
		for (int i = 2; isTaken(free, element); i++) {
			if (!newSuffix)
				return false;
			free = name + " " + i;
		}
		element.rename(free);
		if (!elements.contains(element))
			elements.add(element);
		return true;
	}

	private boolean isTaken(String name, SpecialElement element) {
		for (SpecialElement other : elements) {
			if (other != element && name.equals(other.getName()))
				return true;
		}
		return false;
	}
}
