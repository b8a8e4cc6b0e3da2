/*
 * Handles mouse presses on a list panel's table, using the row and column under the pointer.
 * Column 0 opens a popup for the account whose id is shown, column 1 opens one for the named scene
 * object, and column 2 opens a new point-track frame for the named group within the panel's
 * project. Left presses continue only when the static flag is reported cleared, while right
 * presses always continue.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import geom.Point2;

class TableMouseListener2 implements MouseListener {
	final ListPanel owner;

	TableMouseListener2(final ListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		Point2 p = new Point2(e.getX(), e.getY());
		boolean b = PointTrackFrame.isFlagCleared();

		switch (e.getButton()) {
		case MouseEvent.BUTTON1: // left click
			if (!b) return;
			break;
		case MouseEvent.BUTTON3: // right click
			break;
		default: // not handled
			return;
		}
		// rowAtPoint gives -1 when the pointer is below the last row, so no cell is read in that
		// case.
		int selectedRow = owner.table.rowAtPoint(e.getPoint());
		int selectedColumn = owner.table.columnAtPoint(e.getPoint());
		if (selectedRow < 0) return;

		if (selectedColumn == 0) { // handle account column
			// The cell holds an int id, and the account is looked up by its decimal text, e.g. 42
			// as "42".
			int accountId = (int) owner.table.getValueAt(selectedRow, selectedColumn);
			Account account = owner.accountGroup.getAccount(Integer.toString(accountId));
			PopupMenu popupMenu = new PopupMenu(account, this);
			popupMenu.show(e.getComponent(), (int) p.x, (int) p.y);
			if (!b) return;
		}

		if (selectedColumn == 1) { // handle object column
			String value = (String) owner.table.getValueAt(selectedRow, selectedColumn);
			SceneObject item = owner.objectsByName.get(value);
			PopupMenu popupMenu = new PopupMenu(item, this);
			popupMenu.show(e.getComponent(), (int) p.x, (int) p.y);
			if (!b) return;
		}

		if (selectedColumn == 2) { // handle group column
			String value = (String) owner.table.getValueAt(selectedRow, selectedColumn);
			Document3 item = owner.groupsByName.get(value);
			PointTrackFrame frame = new PointTrackFrame(owner.project, item);
			frame.setVisible(true);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseClicked(MouseEvent e) {}
}
