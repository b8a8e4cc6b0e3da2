package unnamed;

/** Opens the reminder editor on an account group of a project of its own, to make a new reminder. */
class ReminderEditorLauncher implements Runnable {

	@Override
	public void run() {
		try {
			Project2 project = new Project2();
			new ReminderEditorFrame(project, new AccountGroup(project, "", "", System.currentTimeMillis(), null));
		} catch (Exception ex) {
			Log.logger.debug(Log.describe(ex));
		}
	}
}
