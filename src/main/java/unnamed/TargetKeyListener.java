package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the typed target folder of the {@link MainFrame2} and its free space. */
class TargetKeyListener extends KeyAdapter {
	final MainFrame2 owner;

	TargetKeyListener(MainFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		owner.checkTargetPath();
	}
}
