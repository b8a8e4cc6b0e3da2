package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Lets the changed name filter of the {@link ImageRenamer} be applied anew. */
class FilterKeyListener2 extends KeyAdapter {
	final ImageRenamer owner;

	FilterKeyListener2(ImageRenamer owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		owner.applyFilterButton.setEnabled(true);
	}
}
