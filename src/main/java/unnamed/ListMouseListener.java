/*
 * Handles mouse presses on a camera-path dialog's table, with the selected column choosing the
 * action. Column 0 asks for a yes/no confirmation and then deletes the row and its account, column
 * 2 shows a popup menu for the named scene object, and column 3 shows one for the named group.
 * Left presses go ahead only while the dialog's static guard is null, and right presses always do.
 * The two texts for the confirmation come from a static table built once when the class loads.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

import geom.Point2;

class ListMouseListener implements MouseListener {
	final CameraPathDialog owner;

	/**
	 * Index 1 is the confirmation message and index 0 its title.
	 */
	private static final String[] strings;

	static {
		String source = "";
		String[] temp = new String[2];
		int index = 0;
		char length = 27;
		int pos = -1;
		// each following chunk is preceded by its length
		while (true) {
			pos++;
			char[] chars = source.substring(pos, pos + length).toCharArray();
			// Each character is XORed with 115 ^ mask(i), where i counts from the start of the
			// current chunk.
			for (int i = 0; i < chars.length; i++)
				chars[i] = (char) (chars[i] ^ (115 ^ mask(i)));
			temp[index++] = new String(chars).intern();
			if ((pos += length) >= source.length())
				break;
			length = source.charAt(pos);
		}
		strings = temp;
	}

	/**
	 * Picks a key part by position modulo 7, so the pattern repeats every seven characters;
	 * positions 0 and 7 get the same value.
	 */
	private static int mask(int position) {
		switch (position % 7) {
		case 0:
			return 85;
		case 1:
			return 7;
		case 2:
			return 38;
		case 3:
			return 64;
		case 4:
			return 118;
		case 5:
			return 112;
		default:
			return 84;
		}
	}

	ListMouseListener(final CameraPathDialog owner) {
		this.owner = owner;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		int[] guard = CameraPathDialog.getGuard();
		Point2 click = new Point2(e.getX(), e.getY());

		switch (e.getButton()) {
		case MouseEvent.BUTTON1:
			// A left press stops here while a guard array is present.
			if (guard != null) return;
			break;
		case MouseEvent.BUTTON3:
			break;
		default:
			return;
		}

		// Row and column come from the table's current selection, not from the pressed point.
		int row = owner.table.getSelectedRow();
		int column = owner.table.getSelectedColumn();

		if (column == 0) {
			String source = (String) owner.tableModel.getValueAt(row, column);
			// The account is looked up by the cell text before the row is removed, while that text
			// can still be read.
			Account account = owner.shot.getAccount(source);

			int option = JOptionPane.showConfirmDialog(owner,
					strings[1],
					strings[0],
					JOptionPane.YES_NO_OPTION);
			if (option != JOptionPane.YES_OPTION)
				return;
			owner.tableModel.removeRow(row);
			owner.shot.removeAccount(account);
			if (guard != null) return;
		}

		if (column == 2) { // handle object column
			String value = (String) owner.table.getValueAt(row, column);
			SceneObject item = owner.keyframePreview.getObjects().get(value);
			// The menu gets both the chosen object and this listener.
			PopupMenu popupMenu = new PopupMenu(item, this);
			popupMenu.show(e.getComponent(), (int) click.x, (int) click.y);
			if (guard != null) return;
		}

		if (column == 3) { // handle group column
			String value = (String) owner.table.getValueAt(row, column);
			Document3 item = owner.keyframePreview.getGroups().get(value);
			PopupMenu popupMenu = new PopupMenu(item, this);
			popupMenu.show(e.getComponent(), (int) click.x, (int) click.y);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}
}
