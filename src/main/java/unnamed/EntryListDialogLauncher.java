package unnamed;

/** Shows the entry list dialog on an empty data model. */
class EntryListDialogLauncher implements Runnable {
	@Override
	public void run() {
		try {
			EntryListDialog dialog = new EntryListDialog(new ActiveComponent(), null);
			dialog.setVisible(true);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}
}
