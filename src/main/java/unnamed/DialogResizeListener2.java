package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** When the {@link InputDialog} is shown, puts the focus into its text field. */
class DialogResizeListener2 extends ComponentAdapter {
	final InputDialog owner;

	DialogResizeListener2(InputDialog owner) {
		this.owner = owner;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		owner.textField.requestFocusInWindow();
	}
}
