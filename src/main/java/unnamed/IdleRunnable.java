package unnamed;

import java.util.Collections;

/**
 * Opens the account history panel on an account of a group of its own, with a main window (not shown) as its
 * manager.
 */
class IdleRunnable implements Runnable {

	@Override
	public void run() {
		try {
			MainFrame4 manager = new MainFrame4(new AppContext2(), new PropertyMap());
			AccountGroup group = new AccountGroup(manager.getController(), "", "", System.currentTimeMillis(), null);
			Account account = new Account("1", group);
			group.addKeyframes(Collections.singletonList(account));
			new HistoryPanel("", manager, account).setVisible(true);
		} catch (Exception ex) {
			Log.logger.debug(Log.describe(ex));
		}
	}
}
