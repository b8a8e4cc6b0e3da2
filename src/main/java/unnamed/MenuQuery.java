package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Asks a menu source for the entries of one context menu. */
public class MenuQuery {

	private final String menu;
	private final MenuSource source;

	public MenuQuery(String menu, MenuSource source) {
		this.menu = menu;
		this.source = source;
	}

	/**
	 * @param context what the menu is opened on (the view, the mouse position, the target)
	 * @return the entries the source has for the menu, null when it has none
	 */
	public List<Node2> matches(MenuSource source, PropertyMap context) {
		return source == null ? null : source.getEntries(menu);
	}

	/** @return the entries of the menu from the query's source; empty when it has none */
	public ArrayList<Node2> collect(PropertyMap context) {
		List<Node2> entries = matches(source, context);
		return entries == null ? new ArrayList<>() : new ArrayList<>(entries);
	}
}
