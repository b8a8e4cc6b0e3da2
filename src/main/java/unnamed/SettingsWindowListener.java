package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the settings dialog's window asks first what becomes of unsaved changes. */
class SettingsWindowListener extends WindowAdapter {
	final SettingsDialog4 dialog;

	SettingsWindowListener(SettingsDialog4 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.confirmClose();
	}
}
