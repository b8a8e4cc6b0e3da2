package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Estimates the disk space of the {@link MainFrame2} anew for the mode chosen. */
class ModeComboListener implements ActionListener {
	final MainFrame2 owner;

	ModeComboListener(MainFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.checkDiskSpace();
	}
}
