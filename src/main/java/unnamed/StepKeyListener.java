package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the typed step of the {@link MainWindow}; the batch can start only with a number there. */
class StepKeyListener extends KeyAdapter {
	final MainWindow owner;

	StepKeyListener(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		owner.pathValid = owner.validateNumericField(owner.stepField);
		MainWindow.startButton.setEnabled(owner.loadPath() && owner.pathValid);
	}
}
