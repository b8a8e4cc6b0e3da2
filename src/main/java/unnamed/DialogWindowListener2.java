package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * Closing the window answers the option pane of the dialog with CLOSED_OPTION.
 */
class DialogWindowListener2 extends WindowAdapter {
	final RadioChoiceDialog owner;

	DialogWindowListener2(RadioChoiceDialog owner) {
		this.owner = owner;
	}

	/** For a dialog without an option pane: closing its window does what its close operation says. */
	DialogWindowListener2(javax.swing.JDialog dialog) {
		this.owner = null;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		if (owner != null)
			owner.getOptionPane().setValue(Integer.valueOf(JOptionPane.CLOSED_OPTION));
	}
}
