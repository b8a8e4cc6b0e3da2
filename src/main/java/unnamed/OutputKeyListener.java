package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

/** Reads the list file typed into the main frame's list field when Enter is pressed there. */
class OutputKeyListener extends KeyAdapter {
	private final MainFrame3 owner;

	OutputKeyListener(MainFrame3 owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			owner.setInputFile(new File(owner.outputPathField.getText()));
		}
	}
}
