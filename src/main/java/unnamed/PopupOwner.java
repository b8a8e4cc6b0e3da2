package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** The popup area of the main screen: one for the program, placed by the main panel it belongs to. */
public final class PopupOwner {

	private static PopupOwner instance;

	private final JPanel component = new JPanel(new BorderLayout());
	private MainPanel mainPanel;
	private App2 appState;

	private PopupOwner() {
	}

	/** @return the popup area, made on first use */
	public static synchronized PopupOwner getInstance() {
		if (instance == null)
			instance = new PopupOwner();
		return instance;
	}

	/** Sets the main panel that shows the popup area. */
	public void setMainPanel(MainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}

	public void setAppState(App2 appState) {
		this.appState = appState;
	}

	/** @return the component that popups are shown in */
	public JComponent getComponent() {
		return component;
	}
}
