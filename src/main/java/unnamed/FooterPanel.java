package unnamed;

import javax.swing.JPanel;

/** The footer of the main screen; keeps the application state it belongs to. */
public class FooterPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private App2 appState;

	public FooterPanel(App2 appState) {
		this.appState = appState;
	}

	public void setAppState(App2 appState) {
		this.appState = appState;
	}
}
