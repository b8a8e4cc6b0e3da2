package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/** Where the files of a document go, and the log of the files written. */
public final class PathHelper {

	private PathHelper() {
	}

	/** @return the folder of the document; the user's home when it has none */
	public static Path resolve(DataSource source) {
		Path root = source == null ? null : source.getRootPath();
		return root != null ? root : Paths.get(System.getProperty("user.home"));
	}

	/**
	 * Notes in the log that the file was written, or that writing it failed.
	 *
	 * @param message more about it, may be null
	 * @param owner   what wrote the file, may be null
	 */
	public static void record(Path path, boolean success, String message, Object owner) {
		String text = (success ? "written: " : "not written: ") + path + (message == null ? "" : " (" + message + ")")
				+ (owner == null ? "" : " by " + owner);
		if (success)
			Log.logger.info(text);
		else
			Log.logger.error(text);
	}
}
