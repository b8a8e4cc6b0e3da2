package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** Opens a popup menu where the user clicks for one (the platform's popup trigger). */
class PopupMenuMouseListener extends MouseAdapter {
	private final JPopupMenu popupMenu;

	PopupMenuMouseListener(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showMenu(e);
	}

	private void showMenu(MouseEvent e) {
		if (e.isPopupTrigger())
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}
}
