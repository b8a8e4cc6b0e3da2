package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** Rules a file a check reads must keep. */
public enum PathRule {
	/** the file can be read */
	READABLE;

	/** @return whether the path keeps the rule */
	public boolean accepts(Path path) {
		return path != null && Files.isReadable(path);
	}
}
