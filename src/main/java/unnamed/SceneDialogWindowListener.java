package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Reads the stored path again when the scene browser's window opens, and closes the browser when asked to. */
class SceneDialogWindowListener extends WindowAdapter {
	private final SceneBrowserDialog dialog;

	SceneDialogWindowListener(SceneBrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		dialog.reload();
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.close();
	}
}
