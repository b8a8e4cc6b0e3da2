package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Fills the licence dialog with the licence's state when it is shown (it sizes itself to its fields). */
class DialogResizeListener extends ComponentAdapter {

	private final LicenseDialog dialog;
	/** another dialog, laid out again when it is resized; null for the licence dialog */
	private final java.awt.Container other;

	DialogResizeListener(LicenseDialog dialog) {
		this.dialog = dialog;
		this.other = null;
	}

	DialogResizeListener(javax.swing.JDialog other) {
		this.dialog = null;
		this.other = other;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		if (dialog != null)
			dialog.refresh();
	}

	@Override
	public void componentResized(ComponentEvent e) {
		if (other != null)
			other.revalidate();
	}
}
