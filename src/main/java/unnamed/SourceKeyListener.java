package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the typed source folder of the {@link MainFrame2} and scans it when it exists. */
class SourceKeyListener extends KeyAdapter {
	final MainFrame2 owner;

	SourceKeyListener(MainFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			owner.checkSourcePath();
	}
}
