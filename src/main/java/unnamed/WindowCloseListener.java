package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Ends the program when the window of its owner (a directory comparer, a copy frame) has closed. */
class WindowCloseListener extends WindowAdapter {
	final Object owner;

	WindowCloseListener(Object owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		System.exit(0);
	}
}
