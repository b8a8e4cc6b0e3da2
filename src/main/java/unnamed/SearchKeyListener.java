package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.text.JTextComponent;

/** Scans the folder typed into the folder field of the {@link ImageRenamer} when Enter is pressed. */
class SearchKeyListener extends KeyAdapter {
	final ImageRenamer owner;

	SearchKeyListener(ImageRenamer owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			owner.onFilesDropped(new File[] { new File(((JTextComponent) e.getComponent()).getText()) });
	}
}
