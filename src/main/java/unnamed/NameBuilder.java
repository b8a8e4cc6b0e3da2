package unnamed;

/** Makes the file names proposed for exports. */
public final class NameBuilder {

	private NameBuilder() {
	}

	/**
	 * @param withSource put the document's name in front of the name
	 * @return the name (the document's name, an underscore and the name), with the characters that a file name
	 *         may not hold replaced by underscores
	 */
	public static String buildName(DataSource source, String name, boolean withSource) {
		String text = name == null ? "" : name;
		if (withSource && source != null && source.getName(false) != null && !source.getName(false).isEmpty())
			text = source.getName(false) + "_" + text;
		return AppPaths.escapeName(text, "_");
	}
}
