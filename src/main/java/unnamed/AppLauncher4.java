package unnamed;

/** Opens the account editor on an account of its own, with a main window (not shown) as its manager. */
class AppLauncher4 implements Runnable {

	@Override
	public void run() {
		try {
			MainFrame4 manager = new MainFrame4(new AppContext2(), new PropertyMap());
			BaseEntryPanel panel = new BaseEntryPanel("", manager, new Account("1"));
			panel.buildUi();
			panel.setVisible(true);
		} catch (Exception ex) {
			Log.logger.debug(Log.describe(ex));
		}
	}
}
