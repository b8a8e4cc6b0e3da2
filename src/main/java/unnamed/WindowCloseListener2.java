package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Closing the window of a {@link ColumnExportFrame} cancels it like its Cancel button; closing a dialog does
 * what its Escape key does.
 */
class WindowCloseListener2 extends WindowAdapter {
	private final ColumnExportFrame frame;
	private final JDialog dialog;

	WindowCloseListener2(ColumnExportFrame frame) {
		this.frame = frame;
		this.dialog = null;
	}

	WindowCloseListener2(JDialog dialog) {
		this.frame = null;
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		if (frame != null) {
			frame.hideWindow();
			return;
		}
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		ActionListener cancel = dialog.getRootPane().getActionForKeyStroke(escape);
		if (cancel != null)
			cancel.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "cancel"));
	}
}
