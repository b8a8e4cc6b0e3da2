package unnamed;

import javax.swing.MenuSelectionManager;

/** Tells whether a menu or popup menu is open at the moment. */
final class MenuTracker {

	private MenuTracker() {
	}

	/** @return whether a menu path is selected, i.e. a menu or popup menu is showing */
	static boolean isOpen() {
		return MenuSelectionManager.defaultManager().getSelectedPath().length > 0;
	}
}
