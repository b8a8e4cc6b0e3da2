package unnamed;

/** The header band of the main screen (see {@link HeaderPanel2}); keeps the application state it shows. */
public class HeaderPanel extends HeaderPanel2 {
	private static final long serialVersionUID = 1L;

	private App2 appState;

	public HeaderPanel(App2 appState) {
		this.appState = appState;
	}

	public void setAppState(App2 appState) {
		this.appState = appState;
	}
}
