/*
 * Pairs a file with a display name and the FileQueue that owns it, plus a progress value that
 * starts at 0 and is set from outside. The length is read once, when the entry is built, so later
 * changes to the file on disk are not reflected.
 */
package unnamed;

import java.io.File;

public class FileEntry4 {
	private File file;
	private float progress;
	private long length;
	final FileQueue queue;
	private String name;

	public FileEntry4(final FileQueue queue, final File file, final String name) {
		this.queue = queue;
		this.file = file;
		this.name = name;
		this.length = file.length();
		this.progress = 0.0f;
	}

	public File getFile() {
		return this.file;
	}

	public long getLength() {
		return this.length;
	}

	public float getProgress() {
		return this.progress;
	}

	public String getName() {
		return this.name;
	}

	public void setProgress(final float progress) {
		this.progress = progress;
	}
}
