package unnamed;

/** The core of the running program: the licence that it runs under. */
public final class AppCore {

	private static final AppCore INSTANCE = new AppCore();

	private AppCore() {
	}

	public static AppCore getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the licence the program runs under: the one set in the settings of the main window of the current
	 *         instance; null while there is none
	 */
	public Platform3 getLicenseManager() {
		AppContext2 context = AppContext2.current();
		AppHost host = context == null ? null : context.getMainWindow();
		return host == null ? null : host.getSettings().getPlatform();
	}
}
