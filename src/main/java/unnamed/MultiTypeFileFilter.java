/*
 * A file chooser filter that accepts directories and any file whose FileEntry, derived from its
 * name, equals one of a list of entries. The entries are given by the caller or taken from an
 * ImportState category. When no description is given, the first entry's text is used.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class MultiTypeFileFilter extends FileFilter {

	protected String description;
	protected FileEntry[] filters = null;
	protected ImportState category;

	public MultiTypeFileFilter(String description, FileEntry... filters) {
		this(null, description);
		// Cloning the varargs array means later changes to the caller's array do not alter this
		// filter.
		this.filters = filters.clone();
	}

	public MultiTypeFileFilter(ImportState category, String description) {
		final int[] guard = PageDataFile.getGuard();
		this.category = category;
		if(category != null) {
			this.filters = category.getFilters();
		}
		if(description == null) {
			// With a null description, the filter array must be non-empty, because entry 0 is read
			// here.
			this.description = this.filters[0].toString();
			if(guard != null) {
				return;
			}
		}
		this.description = description;
	}

	public ImportState getCategory() {
		return category;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public FileEntry[] getFilters() {
		return filters;
	}

	/** @return the extensions (with their dot) of the kinds of files accepted, in order */
	public String[] getExtensions() {
		// Returns one extension per filter, in the same order as the filters.
		String[] extensions = new String[filters.length];
		for (int i = 0; i < filters.length; i++) {
			extensions[i] = filters[i].getExtension();
		}
		return extensions;
	}

	@Override
	public boolean accept(File f) {
		final int[] guard = PageDataFile.getGuard();
		if(f.isDirectory()) {
			return true;
		}
		// Matching relies on FileEntry.fromName and FileEntry equality, not on comparing strings
		// directly.
		FileEntry fileEntry = FileEntry.fromName(f.getName());
		boolean checked = guard != null;
		for(int i = 0, n = filters.length; !checked || (i < n); i++) {
			checked = true;
			if(fileEntry.equals(filters[i])) {
				return true;
			}
		}
		return false;
	}
}
