package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** On closing the program window, lets its map controller save the list and end the program. */
class ProgramWindowListener extends WindowAdapter {
	final ProgramWindow owner;

	ProgramWindowListener(ProgramWindow owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		owner.mapController.finish();
	}
}
