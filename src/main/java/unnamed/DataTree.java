/*
 * Shows accounts and account groups in a Swing tree-table panel, keeps its rows in step with
 * activity events from an owning source, and opens context menus on mouse presses. A static block
 * builds a small string table; its entries are matched against column names and used as a tab key.
 * Create, change, remove and update events rebuild the tree from the owner's fresh context and
 * clear the selection, unless the panel is read-only, while refresh events only repaint. Selection
 * events store the lead path and node in inherited fields, and mouse presses pick a menu by the
 * row's value type and the column clicked.
 */
package unnamed;

import geom.Point2;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DataTree extends BasePanel implements ActivityListener, ChangeListener2, ActionListener {

    private static final String COLUMN_NAME;
    private static final String[] STRINGS;

    // Decodes the packed string table.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Chunks are laid out as a length character followed by that many characters. The first
        // chunk has no length character and takes its length of 9 from this initial value.
        char chunkLength = '\t';
        int pos = -1;
        while (true) {
            pos++;
            // The increment steps past the length character just read. With a first chunk of 9,
            // the next length sits at index 9 and its characters start at index 10.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int key;
                // The key cycles through seven values by position within the chunk, so position 8
                // uses the same key as position 1.
                switch (j % 7) {
                    case 0:
                        key = 45;
                        break;
                    case 1:
                        key = 67;
                        break;
                    case 2:
                        key = 22;
                        break;
                    case 3:
                        key = 98;
                        break;
                    case 4:
                        key = 54;
                        break;
                    case 5:
                        key = 116;
                        break;
                    default:
                        key = 65;
                        break;
                }
                // Each character is flipped with 64 XOR the key, not the key alone; for position 1
                // the mask is 64 ^ 67 = 3.
                chars[j] = (char) (chars[j] ^ (64 ^ key));
                j++;
            } while (j < chars.length);
            // Entries are stored in read order, and the rest of the class reads only slots 0, 1
            // and 2.
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        STRINGS = decoded;
        // This is the same entry the second constructor compares column names against.
        COLUMN_NAME = STRINGS[1];
    }

    /**
     * Source of the contexts used to rebuild the tree on activity events; it is distinct from the
     * frame passed to selectTarget.
     */
    private ActivityEventSource owner = null;
    /**
     * When true, the change, refresh, create, remove and update handlers return at once, so the
     * tree neither rebuilds nor repaints.
     */
    private boolean disabled = false;

    @Override
    public void setReadOnly(boolean value) {
        this.disabled = value;
    }

    @Override
    public boolean isReadOnly() {
        return this.disabled;
    }

    /**
     * Index of the column whose name matches a table entry, or -1 when none matches; the loop
     * keeps the last match, so matches at 1 and 3 give 3.
     */
    private int defaultIndex = -1;

    public int getDefaultIndex() { return this.defaultIndex; }

    public DataTree(ActivityEventSource owner,
                    TreeTableModel2 treeTableModel2,
                    String[] columnNames,
                    PropertyMap treeDimensions,
                    boolean showGrid,
                    int autoResizeMode,
                    PropertyMap specialTreeData,
                    PropertyMap treeTableData,
                    ArrayList<PropertyMap> treeTableLists,
                    PropertyMap uiData) {

        super(treeTableModel2, treeDimensions, showGrid, autoResizeMode,
                specialTreeData, treeTableData, treeTableLists, uiData);

        // Scans the model's column names against the third table entry to find the default column.
        String[] columns = treeTableModel2.getNames();

        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equals(STRINGS[2])) {
                this.defaultIndex = i;
            }
        }
        this.owner = owner;
    }

    public DataTree(ActivityEventSource owner,
                    TreeTableModel2 treeTableModel2,
                    TreeCellRenderer treeCellRenderer,
                    int rowHeight) {
        super(treeTableModel2, treeCellRenderer, rowHeight);
        // Same scan as the other constructor, but against the second table entry.
        String[] columns = treeTableModel2.getNames();

        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equals(STRINGS[1])) {
                this.defaultIndex = i;
            }
        }
        this.owner = owner;
    }

    // Selects and expands the row holding the target, then switches the owner's tab.
    public void selectTarget(MainFrame4 owner, AccountBase target) {
        // The flag is read once. When set, the scan stops at the first matching row; otherwise it
        // runs on and each later match replaces the selection, leaving the last match selected.
        boolean controlFlag = AccountBase.controlFlag();
        if(target == null) {
            return;
        }
        if(owner == null) {
            return;
        }
        // getRowCount is re-read on every pass, so rows revealed by expanding a matched path are
        // scanned too.
        for(int i = 0; i < this.getRowCount(); i++) {
            TreePath path = this.getPathForRow(i);
            TreePathNode node = (TreePathNode)path.getLastPathComponent();

            ContextItem item = node.getContextItem();

            // Groups and accounts are compared with the target by identity; rows holding other
            // values are skipped.
            if(item.getValue() instanceof AccountGroup) {
                if((AccountGroup)item.getValue() != target) {
                    continue;
                }
                this.setRowSelectionInterval(i, i);
                this.expandPath(path);
                if(controlFlag) break;
            }
            if(item.getValue() instanceof Account) {
                if((Account)item.getValue() != target) {
                    continue;
                }
                this.setRowSelectionInterval(i, i);
                this.expandPath(path);
                if(controlFlag) break;
            }
        }
        HashMap panelTable = owner.getTabIndexes();

        // The owner's tab map must hold an entry for the first table key, since the looked-up
        // value is unboxed straight to an int.
        int tabIndex = (Integer)panelTable.get(STRINGS[0]);
        owner.getTabbedPane().setSelectedIndex(tabIndex);
    }

    @Override
    public void valueChanged(TreeSelectionEvent event) {
        // This is null when the selection was cleared, in which case the stored node is reset too.
        selectedPath = event.getNewLeadSelectionPath();

        if(selectedPath == null) {
            selectedNode = null;
            return ;
        }
        selectedNode = (TreePathNode)selectedPath.getLastPathComponent();
    }

    @Override
    protected void releaseResources() {
        // Refreshes the current application context only when one exists.
        if(AppContext3.current() != null) { AppContext3.current().refresh(); }
    }

    @Override
    public void onChanged(ActivityEvent event) {

        if(isReadOnly())
            return;

        // Rebuilds from a newly created context, then drops every selected path so no selection
        // carries over into the rebuilt rows.
        updateTree(owner.createContext(), true, true);
        TreeSelectionModel selectionModel = this.getTreeSelectionModel();
        selectionModel.removeSelectionPaths(selectionModel.getSelectionPaths());
    }

    @Override
    public void onRefreshed(ActivityEvent event) {

        if(isReadOnly())
            return;

        // Refresh only repaints; the tree's structure and selection stay as they are.
        this.repaint();
    }

    /**
     * Creation, removal and update events follow the same rebuild-then-clear sequence as a change
     * event.
     */
    @Override
    public void onCreated(ActivityEvent event) {

        if(isReadOnly())
            return;

        updateTree(owner.createContext(), true, true);
        TreeSelectionModel selectionModel = this.getTreeSelectionModel();
        selectionModel.removeSelectionPaths(selectionModel.getSelectionPaths());
    }

    @Override
    public void onRemoved(ActivityEvent event) {

        if(isReadOnly())
            return;

        updateTree(owner.createContext(), true, true);
        TreeSelectionModel selectionModel = this.getTreeSelectionModel();
        selectionModel.removeSelectionPaths(selectionModel.getSelectionPaths());
    }

    @Override
    public void onUpdated(ActivityEvent event) {

        if(isReadOnly())
            return;

        updateTree(owner.createContext(), true, true);
        TreeSelectionModel selectionModel = this.getTreeSelectionModel();
        selectionModel.removeSelectionPaths(selectionModel.getSelectionPaths());
    }

    @Override
    protected Runnable createIdleTask() {
        // The idle task does nothing.
        return new Runnable() { public void run() { } };
    }

    @Override
    public void mousePressed(MouseEvent e) {
        boolean controlFlag = AccountBase.controlFlag();
        // Point2 keeps the press position for placing popups, while the AWT Point feeds the row
        // and column lookups.
        Point2 point = new Point2(e.getX(), e.getY());

        Point p = new Point(e.getX(), e.getY());

        int row = this.rowAtPoint(p);
        int column = this.columnAtPoint(p);
        TreePath path = this.getPathForRow(row);
        // A press below the last row has no path, so nothing happens.
        if(path == null) {
            return;
        }

        TreePathNode node = (TreePathNode)path.getLastPathComponent();
        ContextItem item = node.getContextItem();

        // A constraint actor is selected in the current context before the button is checked, so
        // any mouse button does this.
        if(item.getValue() instanceof Account) {
            Account account = (Account)item.getValue();
            SceneObject sceneobject = account.getActor();
            if(sceneobject instanceof Constraint)
            {
                Constraint c = (Constraint)sceneobject;
                AppContext3.current().select(c);
            }
        }

        // Left presses go on to the menus only when the control flag is clear, right presses
        // always go on, and other buttons stop here.
        switch(e.getButton()) {
            case MouseEvent.BUTTON1:
                if(controlFlag) { return; }
                break;

            case MouseEvent.BUTTON3:
                break;

            default:
                return;
        }

        if(item.getValue() instanceof AccountGroup) {
            AccountGroup group = (AccountGroup)item.getValue();
            // In column 3 a group shows a menu for its linked value holder, or stops if it has
            // none. With the flag clear, the column-0 check below then returns, so no group menu
            // follows.
            if(column == 3) {
                Object o = group.getLinkedObject();
                ValueHolder vh;
                if(o instanceof ValueHolder) {
                    vh = (ValueHolder)o;
                    new PopupMenu(vh, this).show(
                            e.getComponent(),
                            (int)point.x,
                            (int)point.y);

                    if(controlFlag) { return; }
                } else { return; }
            }

            // Only column 0 opens the group's own menu.
            if(column != 0) {
                return;
            }

            PopupMenu mainDataTreePopupMenu
                    = new PopupMenu(group, this);

            mainDataTreePopupMenu.show(
                    e.getComponent(),
                    (int) point.x,
                    (int) point.y);

            // With the flag clear, control falls through to the account checks below.
            if(controlFlag) { return; }
        }

        if(item.getValue() instanceof Account) {
            Account account = (Account)item.getValue();
            // For accounts, column 0 gives the account's menu, column 1 its actor's menu when it
            // has one, and column 2 its document's menu when it has one; other columns show
            // nothing.
            if(column == 0) {
                new PopupMenu(account, this).show(
                        e.getComponent(),
                        (int)point.x,
                        (int)point.y);

                if(controlFlag) { return; }
            }

            if(column == 1) {
                SceneObject object = account.getActor();
                if(object == null) { return; }

                new PopupMenu(object, this).show(
                        e.getComponent(),
                        (int)point.x,
                        (int)point.y);

                if(controlFlag) { return; }
            }

            if(column == 2) {
                Document3 document = account.getDocument();
                if(document != null) {
                    PopupMenu mainDataTreePopupMenu
                            = new PopupMenu(document, this);
                    mainDataTreePopupMenu.show(
                            e.getComponent(),
                            (int) point.x,
                            (int) point.y);
                }
            }
        }
    }

    /**
     * Move events are ignored, and the read-only flag is not consulted.
     */
    @Override
    public void onMoved(ActivityEvent t) {

    }

    /**
     * Key and action events are accepted but do nothing.
     */
    @Override
    public void keyPressed(KeyEvent keyEvent) {
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
    }

    @Override
    public void keyTyped(KeyEvent keyEvent) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
