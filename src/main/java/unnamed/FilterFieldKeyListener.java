package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Applies the text typed into the search field of the {@link FilterPanel2} as its filter. */
class FilterFieldKeyListener extends KeyAdapter {
	final FilterPanel2 owner;

	FilterFieldKeyListener(FilterPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() != KeyEvent.VK_ESCAPE)
			owner.onFieldEdited();
	}
}
