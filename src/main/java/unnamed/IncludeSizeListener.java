package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Estimates the disk space of the {@link MainFrame2} anew when the total size is included or left out. */
class IncludeSizeListener implements ActionListener {
	final MainFrame2 owner;

	IncludeSizeListener(MainFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.checkDiskSpace();
	}
}
