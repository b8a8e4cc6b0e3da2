/*
 * Accepts directories, so the user can still navigate, and any file whose name ends with the given
 * extension.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ExtensionFileFilter extends FileFilter {

	private final String extension;
	private final String description;

	ExtensionFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	@Override
	public boolean accept(File f) {
		// Only the file name is lowercased, so the extension passed in is compared exactly as
		// given.
		return f.getName().toLowerCase().endsWith(extension)
				|| f.isDirectory();
	}

	@Override
	public String getDescription() {
		return description;
	}
}
