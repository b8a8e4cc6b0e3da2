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

	@Override
	public void windowClosing(WindowEvent e) {
		owner.getOptionPane().setValue(Integer.valueOf(JOptionPane.CLOSED_OPTION));
	}
}
