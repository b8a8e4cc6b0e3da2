package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Estimates the disk space of the {@link MainFrame2} anew with or without the space of the chosen mode. */
class ExtraOptionListener implements ActionListener {
	final MainFrame2 owner;

	ExtraOptionListener(MainFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.checkDiskSpace();
	}
}
