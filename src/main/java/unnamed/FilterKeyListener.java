package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Lets the changed name filter of the {@link MainWindow} be applied anew. */
class FilterKeyListener extends KeyAdapter {
	final MainWindow owner;

	FilterKeyListener(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		owner.applyFilterButton.setEnabled(true);
	}
}
