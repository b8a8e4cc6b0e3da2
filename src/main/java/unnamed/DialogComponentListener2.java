package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * When the dialog is shown, focuses the initial option of its option pane.
 */
class DialogComponentListener2 extends ComponentAdapter {
	final RadioChoiceDialog owner;

	DialogComponentListener2(RadioChoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		owner.getOptionPane().selectInitialValue();
	}
}
