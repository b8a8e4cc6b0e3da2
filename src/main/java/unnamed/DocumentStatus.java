package unnamed;

/**
 * Where a page document ({@link DocumentEntry}) stands: whether its file is made and where it lies.
 * Only an incomplete, raw or published document has a file of its own.
 */
public enum DocumentStatus {
	/** Not yet complete: its file is the one it was given, as it stands. */
	INCOMPLETE,
	/** Made, not yet published: its file lies with the image list. */
	RAW,
	/** Published: its file lies with the image list. */
	PUBLISHED,
	/** Not known. */
	UNKNOWN,
	DE,
	/** Kept outside the project. */
	EXTERNAL,
	/** Part of a patch. */
	PATCH;

	/** Puts the value under the key as text (a number with six decimals, else its text); null puts nothing. */
	public static void putValue(Extension key, Object value, java.util.Map<Extension, String> map) {
		if (value == null)
			return;
		map.put(key, value instanceof Number
				? String.format(java.util.Locale.ROOT, "%.6f", ((Number) value).doubleValue())
				: value.toString());
	}
}
