package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Takes a typed default folder in the settings dialog: the dialog checks its fields again. */
class DefaultDirKeyListener extends KeyAdapter {
	final SettingsDialog4 dialog;

	DefaultDirKeyListener(SettingsDialog4 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		dialog.dirty = true;
		dialog.validateInputs();
	}
}
