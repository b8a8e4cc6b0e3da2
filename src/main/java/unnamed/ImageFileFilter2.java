package unnamed;

import java.io.File;
import java.io.FileFilter;

/** Accepts folders and the image files (PNG, JPG) that the application reads. */
class ImageFileFilter2 implements FileFilter {
	@Override
	public boolean accept(File file) {
		return file.isDirectory() || ImageFormat.formatOf(file) != null;
	}
}
