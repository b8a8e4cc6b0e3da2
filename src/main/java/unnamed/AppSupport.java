package unnamed;

import java.nio.file.Path;

/** Application-wide settings of the report exporter. */
public final class AppSupport {

	private static Path workPath;

	private AppSupport() {
	}

	/** Sets the folder the application works in. */
	public static void setWorkPath(Path path) {
		workPath = path;
	}
}
