package unnamed;

import java.io.File;
import java.net.URI;

/** A file made by {@link FileFactory}: a plain file whose making is traced to the factory's log sink. */
public class WrappedFile extends File {

	private static final long serialVersionUID = 1L;

	public WrappedFile(File file) {
		super(file.getPath());
		trace();
	}

	public WrappedFile(URI uri) {
		super(uri);
		trace();
	}

	public WrappedFile(File parent, String child) {
		super(parent, child);
		trace();
	}

	public WrappedFile(String path) {
		super(path);
		trace();
	}

	public WrappedFile(String parent, String child) {
		super(parent, child);
		trace();
	}

	private void trace() {
		FileFactory.logFormatted("file %s", getPath());
	}
}
