package unnamed;

/** A category of files that can be imported: its name and the kinds of files it takes. */
public class ImportState {
	/** the category offered when no other was chosen: any file */
	public static final ImportState DEFAULT = new ImportState("All files", FileEntry.defaultExtensions);

	private final String name;
	private final FileEntry[] filters;

	public ImportState(String name, FileEntry... filters) {
		this.name = name;
		this.filters = filters.clone();
	}

	/** @return the kinds of files of this category */
	public FileEntry[] getFilters() {
		return filters.clone();
	}

	/** @return whether the category offers anything to import: it takes at least one kind of file */
	public boolean isEnabled() {
		return filters.length > 0;
	}

	/** @return whether the kind of file is one of this category's */
	public boolean matches(FileEntry filter) {
		for (FileEntry f : filters) {
			if (f.equals(filter)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return name;
	}
}
