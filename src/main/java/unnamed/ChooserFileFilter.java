package unnamed;

import java.io.File;
import java.io.FileFilter;

/** Accepts folders only. */
class ChooserFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isDirectory();
	}
}
