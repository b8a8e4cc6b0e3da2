package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Re-checks whether a scan can start after each key typed in the output folder field. */
class OutputFieldKeyListener extends KeyAdapter {
	final DirectoryComparer owner;

	OutputFieldKeyListener(DirectoryComparer owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		owner.updateScanButton();
	}
}
