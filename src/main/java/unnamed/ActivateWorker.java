package unnamed;

import javax.swing.SwingWorker;

/** Activates the licence of the licence dialog online (through the licensing library), in the background. */
class ActivateWorker extends SwingWorker<Boolean, Void> {

	private final LicenseDialog dialog;

	ActivateWorker(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Boolean doInBackground() {
		dialog.licenseManager.setActive(true);
		return dialog.licenseManager.isAllowed();
	}

	/** Shows the outcome: the dialog anew, and why the licence was not activated. */
	@Override
	protected void done() {
		boolean activated;
		try {
			activated = get();
		} catch (Exception e) {
			Log.logger.warn("licence not activated: " + Log.describe(e));
			activated = false;
		}
		dialog.refresh();
		dialog.statusLabel.setText(activated ? " " : dialog.licenseManager.getLastError());
		dialog.checkButton.setEnabled(true);
	}
}
