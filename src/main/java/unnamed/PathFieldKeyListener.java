package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

/** Takes the typed source folder and re-checks whether a scan can start. */
class PathFieldKeyListener extends KeyAdapter {
	final DirectoryComparer owner;

	PathFieldKeyListener(DirectoryComparer owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		owner.sourceDir = new File(owner.sourceField.getText());
		owner.updateScanButton();
	}
}
