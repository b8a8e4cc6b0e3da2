/*
 * Handles presses on a JXTreeTable of group members. On any press it clears the check on every row
 * except the selected one. A left click in column 1 on an ActivityNode toggles that node's
 * membership in the AccountGroup model, through a task given to dialogParent. A left click on a
 * LabelNode shows an information dialog. A right click opens a PopupMenu at the press point.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import geom.Point2;
import org.jdesktop.swingx.JXTreeTable;

class TreeTableMouseHandler implements MouseListener {

	private final JXTreeTable treeTable;
	private final AccountGroup model;
	private final Project2 controller;
	private final ActivityNode owner;
	private final DialogOwner dialogParent;

	TreeTableMouseHandler(JXTreeTable treeTable, AccountGroup model, Project2 controller, ActivityNode owner, DialogOwner dialogParent) {
		this.treeTable = treeTable;
		this.model = model;
		this.controller = controller;
		this.owner = owner;
		this.dialogParent = dialogParent;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {

	}

	@Override
	public void mousePressed(final MouseEvent e) {
		// The point is used only to place the popup; the row and column come from the table's
		// current selection, not from where the mouse was pressed.
		final Point2 p = new Point2(e.getX(), e.getY());
		int r = this.treeTable.getSelectedRow();
		int c = this.treeTable
				.getSelectedColumn();

		// After this loop, no row other than the selected one can stay checked.
		for (int i = 0; i < treeTable.getRowCount(); i++) {
			if (i != r)
				((TreeTableNode) treeTable
						.getPathForRow(i)
						.getLastPathComponent()).setChecked(false);
		}

		TreeTableNode selectedNode = (TreeTableNode) treeTable.getPathForRow(r).getLastPathComponent();

		// An item that is null ends handling before any button logic, so no popup appears either.
		final ModelItem values = (ModelItem) selectedNode.getItem();
		if (values == null) return;

		switch(e.getButton()) {
		case MouseEvent.BUTTON1:
			ArrayList<ActivityNode> commands = new ArrayList<>();
			if (c == 1) {

				if (values instanceof ActivityNode) {
					// The cell in column 1 holds the current checked state, so true means the
					// click unchecks the node.
					boolean value = (Boolean) treeTable.getValueAt(r, c);
					selectedNode.setChecked(!value);
					final AccountGroup m = model;
					// If the node was unchecked, it is added to the group and attached to it;
					// otherwise the group is reset and the node detached. The group is then saved,
					// owner (when present) is detached from the group and updated, and the clicked
					// node is updated last.
					Runnable r2 = (() -> {
						if (!value) {
							m.addMember((GroupMember) values);
							values
							.attachTo(m);
						} else {
							m.reset();
							values
							.detachFrom(m);
						}
						this.controller.updateGroup(m);
						if (owner != null) {
							owner.detachFrom(m);
							controller.updateActivity(owner);
						}
						controller.updateActivity((ActivityNode) values);
					});

					// The membership change runs through dialogParent.runTask, while the node's
					// check has already flipped above.
					this.dialogParent.runTask(r2);
					break;
				}

				if (values instanceof LabelNode) {
					JOptionPane opt = new JOptionPane();
					// The message and title come from the strings table, and the model is not
					// changed.
					JOptionPane.showMessageDialog(this.dialogParent, strings[0],
							strings[1], JOptionPane.INFORMATION_MESSAGE);

					break;
				}

			}

			break;
		case MouseEvent.BUTTON3:
			PopupMenu menu = new PopupMenu(values, this);
			menu.show(e.getComponent(), (int) p.x, (int) p.y);

		}

	}

	@Override
	public void mouseReleased(final MouseEvent e) {

	}

	@Override
	public void mouseEntered(final MouseEvent e) {

	}

	@Override
	public void mouseExited(final MouseEvent e) {

	}

	/**
	 * Two entries, decoded once with a single mask of 60 and a 7-step key cycle; the first part's
	 * length is the value of '/', which is 47, and the loop ends when offset reaches the packed
	 * length.
	 */
	private static final String[] strings;
	// decodes the packed string table
	static {
		final String[] decoded = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = "".length();
		char partLength = '/';
		int offset = -1;
		while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
				case 0:
					key = 14;
					break;
				case 1:
					key = 107;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 42;
					break;
				case 4:
					key = 121;
					break;
				case 5:
					key = 38;
					break;
				default:
					key = 105;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (60 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) >= packedLength) {
				break;
			}
			partLength = packed.charAt(offset);
		}
		strings = decoded;
	}
}
