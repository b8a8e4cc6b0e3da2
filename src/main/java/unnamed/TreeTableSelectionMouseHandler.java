/*
 * Handles presses on a JXTreeTable that enables or disables activities for the ActiveComponent
 * context. A left click in column 1 flips the checkbox in both the table cell and the node. For an
 * ACTIVITY node it acts on that node; for a BUSINESS node it acts on every child. The changed
 * nodes go to the controller in one updateActivities call. A right click opens a PopupMenu.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import geom.Point2;
import org.jdesktop.swingx.JXTreeTable;

class TreeTableSelectionMouseHandler implements MouseListener {

	final Owner owner;
	private final JXTreeTable treeTable;
	private final Project2 controller;
	private final ActiveComponent context;

	TreeTableSelectionMouseHandler(Owner owner, JXTreeTable treeTable, Project2 controller, ActiveComponent context) {
		this.owner = owner;
		this.treeTable = treeTable;
		this.controller = controller;
		this.context = context;

	}

	@Override
	public void mouseClicked(final MouseEvent e) {

	}

	@Override
	public void mousePressed(final MouseEvent e) {
		final Point2 p = new Point2(e.getX(), e.getY());

		// Row and column come from the selection, not from the press point, which only places the
		// popup.
		int r = this.treeTable.getSelectedRow();
		int c = this.treeTable
				.getSelectedColumn();
		TreeTableNode selectedNode = (TreeTableNode) treeTable.getPathForRow(
				r).getLastPathComponent();
		final ModelItem values = (ModelItem) selectedNode.getItem();
		switch(e.getButton()) {
		case MouseEvent.BUTTON1:
			List<ActivityNode> propRefs = new ArrayList<>();
			if (c == 1) {
				boolean value = (Boolean) treeTable.getValueAt(r, c);
				treeTable.setValueAt(!value, r, c);
			
				selectedNode.setChecked(!value);

				// A false value means the node was unchecked, so this branch enables; the
				// controller selects the context before any enable call.
				if(!value) {
					if(values.getType() == NodeType.ACTIVITY) {
						ActivityNode obj =
								(ActivityNode) values;
						this.controller
						.select(this.context);
						PathSet refs = obj
								.enable(this.context, false);

						propRefs.add(obj);
					}

					else if(values.getType() == NodeType.BUSINESS){
						this.controller
						.select(this.context);
						// Each child's item is cast to ActivityNode, so a child of any other type
						// throws ClassCastException, and each child's check is set to the parent's
						// new state.
						for (int index = 0; index < selectedNode
								.getChildren().size(); index++) {
							ActivityNode obj = (ActivityNode) selectedNode
									.getChildren().get(
											index).getItem();
							PathSet refs = obj
									.enable(this.context,
											false);

							propRefs.add(obj);
							selectedNode
									.getChildren().get(index)
                            .setChecked(!value);

						}
					}
				}
				else {
					// Disabling does not call controller.select first, unlike the enabling branch.
					if(values.getType() == NodeType.ACTIVITY) {
						ActivityNode obj =
								(ActivityNode) values;
						obj
						.disable(
								this.context
								, false);
						propRefs.add(obj);
					}
					else if(values.getType() == NodeType.BUSINESS){
						for (int i = 0; i < selectedNode
								.getChildren().size(); i++) {
							ActivityNode obj = (ActivityNode) selectedNode
									.getChildren().get(
											i).getItem();
							obj
							.disable(
									this.context
									, false);
							propRefs.add(obj);
							selectedNode
									.getChildren().get(i)
                            .setChecked(!value);

						}
					}
				}
				// An empty list, from a node of another type or a BUSINESS node without children,
				// returns without any update; otherwise every change is sent in a single batch.
				if (propRefs.size() > 0) {
					(
							this.controller)
					.updateActivities(
							(List) propRefs);
				} else return;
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

}
