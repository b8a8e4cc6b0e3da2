package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the profile name (and the folders it gives) each time a key was typed in its field. */
class NameFieldKeyListener extends KeyAdapter {
	final ProfileDialog owner;

	NameFieldKeyListener(ProfileDialog owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		owner.checkAndUpdate();
	}
}
