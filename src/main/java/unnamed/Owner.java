/*
 * Shows a project tree from a ProjectTreeModel in a tree table and keeps it in step with the
 * model. Every change callback returns early while the read-only flag is set. Otherwise it
 * rebuilds the tree from the provider's root and clears the selection, except for updates, which
 * only repaint. The panel can select the row whose activity matches a path set and switch the
 * frame's tab. It can open a dialog marking which labels and activity nodes a component owns, and
 * it shows a context menu on right-click. Selection state lives in the inherited selectedPath and
 * selectedNode fields, which valueChanged keeps current.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import geom.Point2;
import org.jdesktop.swingx.JXTreeTable;

public class Owner extends BasePanel implements ModelView, ChangeListener2, ActionListener {

	private ProjectTreeModel provider = null;
	private static final String[] STRINGS;
	private static final String COLUMN_NAME;
	/**
	 * While true, every itemXxx callback returns before touching the tree, so the table keeps
	 * showing its last state.
	 */
	private boolean disabled = false;
	/**
	 * Index of the model column whose name equals the looked-up entry; stays -1 when no column
	 * matches, and the last match wins if names repeat.
	 */
	private int nameIndex = -1;

	// Key stream applied to every character of an encoded chunk, together with the chunk key.
	private static final int[] DECODE_TABLE = { 21, 33, 37, 103, 88, 73, 26 };

	static {
		String[] strings = new String[4];
		// The first call fills slots from 0 and returns the next free slot, so the second call
		// appends after it in the same four-slot array.
		int count = decodeStrings("", 7, 54, strings, 0);
		decodeStrings("", 44, 86, strings, count);
		STRINGS = strings;
		COLUMN_NAME = STRINGS[3];
	}

	/**
	 * Splits the data into length-prefixed chunks, decodes each one into the
	 * given array starting at the given position and returns the next free position.
	 */
	private static int decodeStrings(String data, int firstLength, int key, String[] out, int position) {
		int length = firstLength;
		int index = -1;
		while (true) {
			index++;
			// The first chunk has no length prefix and uses firstLength; for example, with 7 it
			// covers characters 0 to 6. The length of each later chunk is the character at the
			// current index, which the next loop pass skips over.
			String chunk = data.substring(index, index + length);
			out[position++] = decodeChunk(chunk, key);
			index += length;
			if (index >= data.length()) {
				return position;
			}
			length = data.charAt(index);
		}
	}

	private static String decodeChunk(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Each character is XORed with the chunk key combined with the table entry for its
			// position, cycling every seven characters.
			chars[i] = (char) (chars[i] ^ (key ^ DECODE_TABLE[i % 7]));
		}
		// Interning makes equal results share one instance.
		return new String(chars).intern();
	}

	@Override
	public void setReadOnly(boolean disabled) {
		this.disabled = disabled;

	}

	@Override
	public boolean isReadOnly() {
		return this.disabled;
	}

	public int getMatchIndex() {
		return this.nameIndex;
	}

	public Owner(ProjectTreeModel provider, TreeTableModel2 treeTableModel, String[] columnNames, PropertyMap propertyMap, boolean isTerminal, int key, PropertyMap sampleNodeGroupKey, PropertyMap sampleNodeKey, ArrayList<PropertyMap> sampleNodeValues, PropertyMap samplePropertyMap) {
		super(treeTableModel, propertyMap, isTerminal, key, sampleNodeGroupKey, sampleNodeKey, sampleNodeValues, samplePropertyMap);

		// This constructor matches column names against entry 3, while the other constructor uses
		// entry 1.
		String[] modelColumnNames = treeTableModel.getNames();
		for (int i = 0; i < modelColumnNames.length; i++) {
			if(modelColumnNames[i].equals(STRINGS[3])) {
				nameIndex = i;
			}
		}
		this.provider = provider;
	}

	public Owner(ProjectTreeModel provider, TreeTableModel2 treeTableModel, TreeCellRenderer cellRenderer,
			int width) {
		super(treeTableModel, cellRenderer, width);

		String[] modelColumnNames = treeTableModel.getNames();
		for (int i = 0; i < modelColumnNames.length; i++) {
			if(modelColumnNames[i].equals(STRINGS[1])) {
				nameIndex = i;
			}
		}
		this.provider = provider;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		// The lead path is null when the selection is cleared, so the selected node is reset too
		// instead of keeping a stale value.
		selectedPath = e.getNewLeadSelectionPath();
		if (selectedPath == null) {
			selectedNode = null;
			return;
		}
		selectedNode = (TreePathNode) selectedPath
				.getLastPathComponent();

	}

	@Override
	public void keyPressed(KeyEvent e) {

	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	protected void releaseResources() {
		// current() may return null here, so it is checked before refresh is called.
		if(AppContext3.current() !=null) {
			AppContext3.current().refresh();
		}
	}

	@Override
	public void itemsReloaded(ChangeContext e) {
		if(isReadOnly()) {
			return;
		}
		// The tree is rebuilt from the provider's root and all selections are then removed, so no
		// row stays selected across the rebuild.
		updateTree(provider.getTreeRoot(), true, true);

		TreeSelectionModel model = this.getTreeSelectionModel();
		model.removeSelectionPaths(model.getSelectionPaths());
	}

	@Override
	public void itemUpdated(ChangeContext e) {
		if(isReadOnly()) {
			return;
		}
		// An update changes no structure, so a repaint is enough.
		repaint();
	}

	@Override
	public void itemAdded(ChangeContext e) {
		if(isReadOnly()) {
			return;
		}
		updateTree(provider.getTreeRoot(), true, true);

		{
			TreeSelectionModel model = this.getTreeSelectionModel();
			model.removeSelectionPaths(model.getSelectionPaths());
		}
	}

	@Override
	public void itemRemoved(ChangeContext e) {
		if(isReadOnly()) {
			return;
		}
		updateTree(provider.getTreeRoot(), true, true);

		{
			TreeSelectionModel model = this.getTreeSelectionModel();
			model.removeSelectionPaths(model.getSelectionPaths());
		}
	}

	@Override
	public void itemMoved(ChangeContext e) {
		if(isReadOnly()) {
			return;
		}
		updateTree(provider.getTreeRoot(), true, true);

		{
			TreeSelectionModel model = this.getTreeSelectionModel();
			model.removeSelectionPaths(model.getSelectionPaths());
		}
	}

	public void selectComponent(MainFrame4 mainFrame, ActiveComponent selection) {
		if ((selection != null) && (mainFrame != null)) {
			selectPathSet(mainFrame,
					mainFrame.getController().findPathSet(selection));
		}
	}

	public void selectPathSet(MainFrame4 mainFrame, PathSet path) {
		if ((path != null) && (mainFrame != null)) {
			// The returned controller is not used.
			mainFrame.getController();

			// getRowCount counts only visible rows, so collapsed activities are not searched. The
			// first row whose path set is the same object (compared with ==) gets selected and
			// expanded.
			for (int r = 0; r < getRowCount(); r++) {

				TreePath treePath = getPathForRow(r);
				ContextItem item = ((TreePathNode) treePath
						.getLastPathComponent())
						.getContextItem();
				if (!(item.getValue() instanceof ActivityItem)) {
					continue;
				}
				ActivityItem activityItem = (ActivityItem) item.getValue();
				if (activityItem.getPathSet() == path) {
					setRowSelectionInterval(r, r);
					expandPath(treePath);
					break;
				}
			}

			HashMap tabIndexes = mainFrame.getTabIndexes();
			// The tab switch happens whether or not a matching row was found.
			mainFrame.getTabbedPane().setSelectedIndex((Integer) tabIndexes.get(STRINGS[0]));

		}
	}

	public void showOwnerDialog(Project2 project, ActiveComponent selection) {
		OwnerTreeTableModel ownerTreeTreeModel
				= new OwnerTreeTableModel(new TreeTableNode(new ModelItem(), false, false));
		TreeTableNode rootNode = ownerTreeTreeModel.getRoot();

		for (int i = 0; i < project.getNodes().size(); i++) {
			LabelNode label = project
					.getNodes().get(i);
			if (!label.isVisible()) {
				continue;
			}

			// The second flag records whether the label is owned by the selection, and the third
			// is false for labels but true for activity nodes.
			TreeTableNode labelNode = new TreeTableNode(label, label.isOwnedBy(selection), false);

			for (int j = 0; j < label.getChildren().size(); j++) {
				// Every child is cast to ActivityNode, but only listed ones are added.
				ActivityNode graphNode = (ActivityNode) label
						.getChildren()
						.get(j);
				if (graphNode.isListed()) {
					labelNode.getChildren().add(new TreeTableNode(graphNode, graphNode.isOwnedBy(selection), true));
				}
			}
			rootNode.getChildren().add(labelNode);
		}

		String title = STRINGS[2];

		JFrame frame = null;
		// Without a workspace instance the dialog is created with a null owner frame.
		if(unnamed.Workspace3.getInstance() !=null) {
			frame = unnamed.Workspace3.getInstance().getFrame();
		}
		DialogOwner dialog = new DialogOwner(frame, ownerTreeTreeModel, title);
		JXTreeTable ownerTable = dialog.getTreeTable();

		// The handler gets this panel, the table, the project and the selection, so clicks in the
		// dialog can act on them.
		ownerTable.addMouseListener(new TreeTableSelectionMouseHandler(this, ownerTable, project, selection));

		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
	}

	@Override
	public void mousePressed(MouseEvent event) {
		super.mousePressed(event);

		Point2 click = new Point2(event.getX(), event.getY());

		// This reads the row the superclass left selected after handling the press, not a row
		// computed from the click point.
		int row = this.getSelectedRow();
		this.getSelectedColumn();
		if (row < 0) {
			return;
		}

		ContextItem contextItem = ((TreePathNode) getPathForRow(row).getLastPathComponent()).getContextItem();

		ActivityItem activityItem = null;
		if (contextItem.getValue() instanceof ActivityItem) {
			activityItem = (ActivityItem) contextItem.getValue();

			// The active component is set on any button press, before the button is checked.
			if ((Object) activityItem.getPathSet().getResource() instanceof ActiveComponent component) {
				AppContext3.current().setActiveComponent(component);
			}
		}
		// Only the right button reaches the popup; the left button and all other buttons return
		// here.
		switch (event.getButton()) {

		case MouseEvent.BUTTON1:
			return;
		case MouseEvent.BUTTON3:
			break;
		default:
			return;
		}

		if (activityItem != null) {
			PopupMenu popupMenu = new PopupMenu(activityItem.getPathSet().getResource(), this);
			popupMenu.show(event.getComponent(), (int) click.x, (int) click.y);
		}
	}

	@Override
	protected Runnable createIdleTask() {
		// The idle task does nothing.
		return new Runnable() {

			public void run() {

			}
		};
	}


}
