package unnamed;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/** A panel of option buttons of a host's window; the buttons of one panel form a group. */
public class OptionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final AppHost host;
	private final int iconSize;
	private final ButtonGroup buttonGroup = new ButtonGroup();

	/**
	 * @param host the host of the window the panel is in
	 * @param iconSize the size of the buttons' icons in pixels
	 */
	public OptionPanel(AppHost host, int iconSize) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.host = host;
		this.iconSize = iconSize;
	}

	/**
	 * Makes the panel's buttons; the plain panel has none.
	 *
	 * @return whether the buttons were made
	 */
	public boolean initControls() {
		return true;
	}

	public AppHost getHost() {
		return host;
	}

	/** @return the group of the panel's buttons: one of them is selected at a time */
	public ButtonGroup getButtonGroup() {
		return buttonGroup;
	}

	public int getIconSize() {
		return iconSize;
	}

	/** A control array of the callers; null while nothing sets it. */
	private static String[] flags;

	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(String[] value) {
		flags = value;
	}

	/** The font of the panel's buttons on a touch screen: larger than the default. */
	protected final java.awt.Font font = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.BOLD, 18);

	/** @return the application instance of the panel's window */
	public AppContext2 getApp() {
		return host.getContext();
	}

	/** @return the name the panel gives its buttons: its own name */
	public String getIcon() {
		return getName();
	}

	/** @return the split pane of the panel's window (the first in its content), null when it has none */
	public javax.swing.JSplitPane getSplitPane() {
		java.awt.Window window = host.getWindow();
		return window == null ? null : findSplitPane(window);
	}

	private static javax.swing.JSplitPane findSplitPane(java.awt.Container container) {
		for (java.awt.Component child : container.getComponents()) {
			if (child instanceof javax.swing.JSplitPane)
				return (javax.swing.JSplitPane) child;
			if (child instanceof java.awt.Container) {
				javax.swing.JSplitPane found = findSplitPane((java.awt.Container) child);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Brings the panel's buttons up to date with the state of the application; the plain panel has none.
	 *
	 * @return whether the buttons were brought up to date
	 */
	public boolean updateState() {
		return true;
	}

	/** Enables the toggle while it may be used and the application instance is initialized. */
	protected void updateToggle(javax.swing.JToggleButton toggle, java.util.Set<LifeCycle> state, boolean enabled) {
		toggle.setEnabled(enabled && state.contains(LifeCycle.INITIALIZED));
	}
}
