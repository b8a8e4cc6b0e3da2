package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Ends the program when the directory comparer's window has closed. */
class WindowCloseListener extends WindowAdapter {
	final DirectoryComparer owner;

	WindowCloseListener(DirectoryComparer owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		System.exit(0);
	}
}
