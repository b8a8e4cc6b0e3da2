package unnamed;

/** Whether an element's details can be exported to a file. */
public final class ExportSupport {

	private ExportSupport() {
	}

	/** @return whether exporting can be done here: a file dialog needs a screen */
	public static boolean isAvailable() {
		return !java.awt.GraphicsEnvironment.isHeadless();
	}
}
