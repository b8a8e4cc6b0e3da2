package unnamed;

/** The build tag of the program; null for an untagged build. */
public final class Tags {
	private static String tag;

	private Tags() {
	}

	public static String getTag() {
		return tag;
	}
}
