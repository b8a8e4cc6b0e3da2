package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

/**
 * Takes the typed source folder and re-checks whether a scan can start; for a window that listens to paths,
 * tells it that the typed path changed.
 */
class PathFieldKeyListener extends KeyAdapter {
	final DirectoryComparer owner;
	final PathListener listener;

	PathFieldKeyListener(DirectoryComparer owner) {
		this.owner = owner;
		this.listener = null;
	}

	PathFieldKeyListener(PathListener listener) {
		this.owner = null;
		this.listener = listener;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (listener != null) {
			listener.onDataChanged(new PathEvent(e.getSource()));
			return;
		}
		owner.sourceDir = new File(owner.sourceField.getText());
		owner.updateScanButton();
	}
}
