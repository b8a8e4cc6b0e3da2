package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A source of items: the items it yields, with its name, label and description. */
public class Engine {

	private final String name;
	private final String label;
	private final String description;
	private final List<Individual> items = new ArrayList<Individual>();

	public Engine(String name, String label, String description) {
		this.name = name;
		this.label = label;
		this.description = description;
	}

	/** @return the items, in order */
	public List<Individual> getItems() {
		return items;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	/** A control array of the callers; null while nothing sets it. */
	private static String[] keys;

	public static void setKeys(String[] keys) {
		Engine.keys = keys;
	}
}
