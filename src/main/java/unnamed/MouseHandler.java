package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Opens the item list's context menu on a popup click; a double click activates the item clicked. */
class MouseHandler extends MouseAdapter {
	private final ItemListDialog dialog;

	MouseHandler(ItemListDialog dialog) {
		this.dialog = dialog;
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
		if (!e.isPopupTrigger())
			return;
		int index = dialog.list.locationToIndex(e.getPoint());
		if (index >= 0)
			dialog.list.setSelectedIndex(index);
		dialog.showContextMenu(e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && dialog.list.getSelectedValue() != null)
			dialog.activateItem(dialog.list.getSelectedValue());
	}
}
