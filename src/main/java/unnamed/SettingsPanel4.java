package unnamed;

/**
 * The object settings of an application instance, shown on the settings dialog's object tab.
 */
public class SettingsPanel4 {

	private final AppContext2 context;

	public SettingsPanel4(AppContext2 context) {
		this.context = context;
	}
}
