package unnamed;

import javax.swing.JPopupMenu;

/** What opens popup menus (see {@link TrackedPopupMenu}): keeps the one open now and the view it shows them over. */
class MenuOwner {

	/** the popup menu open now; null when none is */
	JPopupMenu activePopup;

	private final Refreshable host;

	MenuOwner(Refreshable host) {
		this.host = host;
	}

	/** @return the view that the owner's menus are shown over */
	static Refreshable hostOf(MenuOwner owner) {
		return owner.host;
	}
}
