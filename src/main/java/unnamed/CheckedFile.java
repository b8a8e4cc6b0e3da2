package unnamed;

import java.io.File;
import java.net.URI;

/**
 * A file made by {@link FileFactory} that is checked when it is made: a file that does not exist is reported
 * to the factory's log sink.
 */
public class CheckedFile extends File {

	private static final long serialVersionUID = 1L;

	public CheckedFile(File file) {
		super(file.getPath());
		check();
	}

	public CheckedFile(URI uri) {
		super(uri);
		check();
	}

	public CheckedFile(File parent, String child) {
		super(parent, child);
		check();
	}

	public CheckedFile(String path) {
		super(path);
		check();
	}

	public CheckedFile(String parent, String child) {
		super(parent, child);
		check();
	}

	private void check() {
		if (!exists())
			FileFactory.logFormatted("missing file %s", getPath());
	}
}
