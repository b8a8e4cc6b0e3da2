package unnamed;

/** Opens a file or link with the program the system has for it. */
public class FileOpener {

	/** The target of a link: a file, a folder or an address; null for the opener of no link. */
	private final String target;
	/** What kind of target it is, such as {@link java.net.URI} or {@link java.io.File}. */
	private final Class<?> kind;

	/** The opener of no link: it opens what it is handed. */
	public FileOpener() {
		this(null, null);
	}

	/** A link to the target, of the kind (such as URI for an address). */
	public FileOpener(String target, Class<?> kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public String toString() {
		return target == null ? "" : target;
	}

	/** @return the path of the name, within the program's folder when local */
	public static java.nio.file.Path resolve(String name, boolean local) {
		return local ? java.nio.file.Paths.get(PathResolver.getInstance().getAppDir()).resolve(name)
				: java.nio.file.Paths.get(name);
	}

	/** Opens the file or folder at the path (see {@link #open(java.io.File)}). */
	public static void open(java.nio.file.Path path) {
		open(path.toFile());
	}

	/** Opens the file (a folder in the file manager) with the program the system has for it; failures are logged. */
	public static void open(java.io.File file) {
		try {
			java.awt.Desktop.getDesktop().open(file);
		} catch (java.io.IOException | RuntimeException e) {
			Log.logger.error("cannot open " + file + ": " + Log.describe(e));
		}
	}
}
