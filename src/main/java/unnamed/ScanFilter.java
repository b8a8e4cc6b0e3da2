package unnamed;

import java.io.File;
import java.io.FileFilter;

/** Accepts folders and orientation record files ({@link Record#FORMAT}). */
final class ScanFilter implements FileFilter {
	static final ScanFilter INSTANCE = new ScanFilter();

	private ScanFilter() {
	}

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || Record.FORMAT.accepts(file);
	}
}
