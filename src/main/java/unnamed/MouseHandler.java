package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the item list's context menu on a popup click; a double click activates the item clicked. Made for a
 * view, it is the view's listener in the workspace instead: it hands the workspace's changes on to the view.
 */
class MouseHandler extends MouseAdapter implements ChangeListener3 {
	private final ItemListDialog dialog;
	private final ChangeListener3 view;

	MouseHandler(ItemListDialog dialog) {
		this.dialog = dialog;
		this.view = null;
	}

	MouseHandler(ChangeListener3 view) {
		this.dialog = null;
		this.view = view;
	}

	@Override
	public void onChange(ChangeEvent4 event) {
		if (view != null)
			view.onChange(event);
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
