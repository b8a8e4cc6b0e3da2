package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/** Closing the window answers the option pane of the {@link InputDialog} with CLOSED_OPTION. */
class DialogWindowListener4 extends WindowAdapter {
	final InputDialog owner;

	DialogWindowListener4(InputDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		owner.getOptionPane().setValue(Integer.valueOf(JOptionPane.CLOSED_OPTION));
	}
}
