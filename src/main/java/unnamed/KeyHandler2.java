package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** The keys of the step field of a transform panel: Enter shows the step entered in the panel's info text. */
public class KeyHandler2 extends KeyAdapter {

	private final TransformPanel panel;

	public KeyHandler2(TransformPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			panel.refreshDisplay();
	}
}
