package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Takes a typed data folder in the settings dialog: it must be valid now, and the dialog checks its fields again. */
class DataPathKeyListener extends KeyAdapter {
	final SettingsDialog4 dialog;

	DataPathKeyListener(SettingsDialog4 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		dialog.dirty = true;
		dialog.dataPathRequired = true;
		dialog.validateInputs();
	}
}
