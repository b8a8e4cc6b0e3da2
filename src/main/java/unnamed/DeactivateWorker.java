package unnamed;

import javax.swing.SwingWorker;

/** Deactivates the licence of the licence dialog: drops it from the run, in the background. */
class DeactivateWorker extends SwingWorker<Void, Void> {

	private final LicenseDialog dialog;

	DeactivateWorker(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Void doInBackground() {
		dialog.licenseManager.release();
		return null;
	}

	@Override
	protected void done() {
		dialog.refresh();
		dialog.statusLabel.setText(" ");
		dialog.checkButton.setEnabled(true);
	}
}
