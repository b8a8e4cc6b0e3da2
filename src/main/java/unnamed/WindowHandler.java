package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Cancels the save dialog when its window is closed, as its cancel button does. */
class WindowHandler extends WindowAdapter {
	private final SaveFileDialog dialog;

	WindowHandler(SaveFileDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.cancel();
	}
}
