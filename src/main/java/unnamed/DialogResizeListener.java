package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Fills the licence dialog with the licence's state when it is shown (it sizes itself to its fields). */
class DialogResizeListener extends ComponentAdapter {

	private final LicenseDialog dialog;

	DialogResizeListener(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		dialog.refresh();
	}
}
