package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the picker's window is the same as cancelling it: changes not applied are asked about first. */
class WindowCloser extends WindowAdapter {
	private final FilePickerDialog dialog;

	WindowCloser(FilePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.confirmClose();
	}
}
