package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the window of a {@link ColumnExportFrame} cancels it like its Cancel button. */
class WindowCloseListener2 extends WindowAdapter {
	private final ColumnExportFrame frame;

	WindowCloseListener2(ColumnExportFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		frame.hideWindow();
	}
}
