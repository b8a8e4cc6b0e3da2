package unnamed;

/** A table of strings kept for the whole run; none (null) until one is set. */
public final class StringTable {
	private static String[] table;

	private StringTable() {
	}

	/** @return the table, or null when none was set */
	public static String[] load() {
		return table;
	}

	/** Same as {@link #load()}. */
	public static String[] get() {
		return load();
	}

	/** Sets the table kept for the rest of the run. */
	public static void set(String[] strings) {
		table = strings;
	}
}
