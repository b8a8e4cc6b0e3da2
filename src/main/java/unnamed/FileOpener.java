package unnamed;

/** Opens a file or link with the program the system has for it. */
public class FileOpener {

	/** Opens the file (a folder in the file manager) with the program the system has for it; failures are logged. */
	public static void open(java.io.File file) {
		try {
			java.awt.Desktop.getDesktop().open(file);
		} catch (java.io.IOException | RuntimeException e) {
			Log.logger.error("cannot open " + file + ": " + Log.describe(e));
		}
	}
}
