package unnamed;

import java.io.File;

/** A file of a {@link FileSession} and the tags read from it. */
public class ResultEntry {

	private final File file;
	private final PropertyMap properties;

	public ResultEntry(File file, PropertyMap properties) {
		this.file = file;
		this.properties = properties;
	}

	public File getFile() {
		return file;
	}

	/** @return the file's tags by name (see {@link MediaFileUtil#readTags}) */
	public PropertyMap getProperties() {
		return properties;
	}
}
