package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The entries that the parts of the program add to the context menus, by menu name. */
public class MenuSource {

	private final Map<String, List<Node2>> menus = new LinkedHashMap<>();

	/** Adds an entry to the named menu. */
	public synchronized void add(String menu, Node2 entry) {
		menus.computeIfAbsent(menu, m -> new ArrayList<>()).add(entry);
	}

	/** @return the entries of the named menu, in the order they were added; null when it has none */
	public synchronized List<Node2> getEntries(String menu) {
		List<Node2> entries = menus.get(menu);
		return entries == null ? null : new ArrayList<>(entries);
	}
}
