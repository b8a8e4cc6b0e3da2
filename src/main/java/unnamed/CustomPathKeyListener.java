package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Reloads the media folder of the main frame when Enter is pressed in its file pattern field. */
class CustomPathKeyListener extends KeyAdapter {
	private final MainFrame3 owner;

	CustomPathKeyListener(MainFrame3 owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			owner.reloadFromPath();
		}
	}
}
