package unnamed;

/** The settings that elements are made with: those of the workspace in use. */
public class Settings2 {

	private static final Settings2 current = new Settings2();

	/** @return the settings in use */
	public static Settings2 current() {
		return current;
	}

	/** @return the settings of the installation in use, that the workspace keeps */
	public Settings getWorkspace() {
		return Settings.getInstance();
	}

	/** @return the main window of the workspace, or null */
	public javax.swing.JFrame getFrame() {
		return Workspace3.getInstance().getFrame();
	}

	/** @return the setting read from the settings in use; the fallback when it is not set */
	public static <T> T get(java.util.function.Function<Settings2, T> setting, T fallback) {
		T value = setting.apply(current);
		return value != null ? value : fallback;
	}

	/** @return whether the program runs in its extended mode (the workspace setting {@code extended}) */
	public Boolean isExtended() {
		return Workspace3.getInstance().getSettings().getBoolean("extended", false);
	}
}
