package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The application workspace: keeps the key handlers of the open windows.
 */
public class Workspace3 {

	private static Workspace3 instance;

	private final List<KeyHandler> keyHandlers = new ArrayList<KeyHandler>();

	/**
	 * @return the shared workspace
	 */
	public static synchronized Workspace3 getInstance() {
		if (instance == null)
			instance = new Workspace3();
		return instance;
	}

	/**
	 * Registers a key handler once
	 */
	public synchronized void registerKeyHandler(KeyHandler handler) {
		if (handler != null && !keyHandlers.contains(handler))
			keyHandlers.add(handler);
	}

	/**
	 * Removes a key handler
	 */
	public synchronized void unregisterKeyHandler(KeyHandler handler) {
		keyHandlers.remove(handler);
	}

	private int openDialogs;

	/** Counts a modal dialog as open. */
	public synchronized void onDialogOpened() {
		openDialogs++;
	}

	/** Counts a modal dialog as closed. */
	public synchronized void onDialogClosed() {
		if (openDialogs > 0)
			openDialogs--;
	}

	/** @return the visible application window, or null when none is shown */
	public javax.swing.JFrame getFrame() {
		for (java.awt.Frame frame : java.awt.Frame.getFrames()) {
			if (frame instanceof javax.swing.JFrame && frame.isVisible())
				return (javax.swing.JFrame) frame;
		}
		return null;
	}

	/** @return true while a modal dialog is open */
	public synchronized boolean isActive() {
		return openDialogs > 0;
	}
}
