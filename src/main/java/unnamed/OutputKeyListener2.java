package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the chosen mode anew (e.g. matches the files of the typed output folder) when Enter is pressed. */
class OutputKeyListener2 extends KeyAdapter {
	final ImageRenamer owner;

	OutputKeyListener2(ImageRenamer owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			owner.updateState(ImageRenamer.SELECT);
	}
}
