package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The toolbar button of a {@link ProgressWindow2}: starts a scan of a folder the user chooses. */
class StartListener implements ActionListener {
	private final ProgressWindow2 window;

	StartListener(ProgressWindow2 window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.runScan(null);
	}
}
