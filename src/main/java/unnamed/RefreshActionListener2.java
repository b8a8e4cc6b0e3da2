package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * On any action, stops the panel if it is running, then clears its running flag and refreshes it.
 * refresh therefore always runs with running set to false.
 */
class RefreshActionListener2 implements ActionListener {
	final ControlPanel2 panel;
	RefreshActionListener2(ControlPanel2 panel) {
		this.panel = panel;
	}

	public void actionPerformed(@SuppressWarnings("unused") final ActionEvent e) {
		if (panel.isRunning()) {
			panel.stop();
		}
		panel.setRunning(false);
		panel.refresh();
	}
}
