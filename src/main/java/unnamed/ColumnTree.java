package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import geom.Point2;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

/**
 * A column tree.
 */
public class ColumnTree extends BasePanel 
    implements ActivityModelListener, ChangeListener2,
         ActionListener
{
    private static final String lookupName;
    private ColumnTreeModel model = null;
    private boolean readOnly = false;
    private int matchIndex = -1;

    // Decrypts strings
    private static final String[] lookupNames;
    static
    {
        String[] names = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 15;
        int pos = -1;
        while (true)
        {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                int mask;
                switch (j % 7)
                {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 70;
                        break;
                    case 3:
                        mask = 91;
                        break;
                    case 4:
                        mask = 46;
                        break;
                    case 5:
                        mask = 21;
                        break;
                    default:
                        mask = 89;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (96 ^ mask));
            }
            names[count++] = new String(chars).intern();

            // Each further chunk is prefixed by its length
            pos += chunkLength;
            if (pos >= packedLength)
            {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        lookupNames = names;
        lookupName = lookupNames[0];
    }

    /**
     * Turns read-only mode on and off.
     *
     * @param readOnly If true, make read-only; if false, restore mode
     */
    @Override
    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    /**
     * Returns true if read only.
     *
     * @return true if read only
     */
    @Override
    public boolean isReadOnly()
    {
        return this.readOnly;
    }

    /**
     * Returns the index to use for getting the match string.
     *
     * @return  Returns the match index
     */
    public int getMatchIndex()
    {
        return matchIndex;
    }

    //------------------------------------------------------------------------

    /**
     * Constructs a column tree.
     *
     * ColumnTreeModel model        the data model
     * TreeTableModel2 treeModel  the tree model
     * String[] names             the name strings
     */
    public ColumnTree(ColumnTreeModel model, 
              TreeTableModel2 treeModel, String[] names, 
              PropertyMap config, boolean showGrid, int autoResizeMode, 
              PropertyMap columnTypes, PropertyMap columnDefaults,
              ArrayList<PropertyMap> renderers, PropertyMap extra)
    {
        super(treeModel, config, showGrid, autoResizeMode, columnTypes, columnDefaults, renderers, extra);

        String[] columnNames = treeModel.getNames();

        for (int i = 0; i < columnNames.length; i++)
        {
			if (columnNames[i].equals(lookupNames[1]))
            {
				matchIndex = i;
			}
		}

        this.model = model;

        if (Config2.getDefaultKey() != null)
        {
            Item5.applyFlags(new int[1]);
        }
    }

    /**
     * Constructs a column tree.
     *
     * @param model  the data model
     * @param treeModel  the tree model
     * @param renderer  the cell renderer
     * @param rowHeight the height of the rows, passed on to the base panel
     */
    public ColumnTree(ColumnTreeModel model, 
              TreeTableModel2 treeModel, 
              TreeCellRenderer renderer, int rowHeight)
    {
        super(treeModel, renderer, rowHeight);

        String[] columnNames = treeModel.getNames();

        for (int i = 0; i < columnNames.length; i++)
        {
			if (columnNames[i].equals(lookupNames[0]))
            {
				matchIndex = i;
			}
		}
        
        this.model = model;
    }

    /**
     * Repaints the tree, unless read only.
     *
     * @param e  The update event
     */
    @Override
    public void timeChanged(ChangeContext e)
    {
        if (isReadOnly())
        {
            return;
        }

        repaint();
    }

    /**
     * Rebuilds the tree, unless read only.
     *
     * @param e  The remove event
     */
    @Override
    public void resourceRemoved(ChangeContext e)
    {
        if (isReadOnly())
        {
            return;
        }

        refreshSelection();
    }

    /**
     * Remembers the newly selected path and node, refreshes the model
     * and the selected value.
     *
     * @param e  The TreeSelectionEvent
     */
    @Override
    public void valueChanged(TreeSelectionEvent e)
    {
        selectedPath = e.getNewLeadSelectionPath();

        if (selectedPath == null)
        {
            selectedNode = null;
            return;
        }

        selectedNode = (TreePathNode)selectedPath.getLastPathComponent();

        model.refresh();

        NodeValue value = selectedNode.getContextItem().getValue();

        if (value == null)
			return;

        if (value instanceof Refreshable refreshable)
        {
            refreshable.refresh();
        }
    }

    /**
     * KeyListener method (does nothing)
     *
     * @param e   The KeyEvent
     */
    @Override
    public void keyPressed(KeyEvent e) {}

    /**
     * KeyListener method (does nothing)
     *
     * @param e   The KeyEvent
     */
    @Override
    public void keyReleased(KeyEvent e) {}

    /**
     * KeyListener method (does nothing)
     *
     * @param e   The KeyEvent
     */
    @Override
    public void keyTyped(KeyEvent e) {}

    /**
     * Action method (does nothing)
     *
     * @param e   The ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e) {}

    /**
     * Reloads the current application, if there is one.
     */
    @Override
    protected void releaseResources()
    {
        if (AppContext3.current() != null)
        {
			AppContext3.current().refresh();
		}
    }

    /**
     * Rebuilds the tree, unless read only.
     *
     * @param e  The event.
     */
    @Override
    public void resourceAdded(ChangeContext e)
    {
        if (isReadOnly())
        {
            return;
        }

        refreshSelection();
    }

    /**
     * Rebuilds the tree, unless read only.
     *
     * @param e  The event.
     */
    @Override
    public void linkRemoved(ChangeContext e)
    {
        if (isReadOnly())
        {
            return;
        }

        refreshSelection();
    }

    /**
     * Rebuilds the tree, unless read only.
     *
     * @param e  The event.
     */
    @Override
    public void resourceUpdated(ChangeContext e)
    {
        if (isReadOnly())
        {
            return;
        }

        refreshSelection();
    }

    /**
     * Rebuilds the tree, unless read only.
     *
     * @param e  The event.
     */
    @Override
    public void linkAdded(ChangeContext e)
    {
        if (isReadOnly())
        {
            return;
        }

        refreshSelection();
    }

    /**
     * Explorer mutative method (does nothing)
     *
     * @param e  The event.
     */
    @Override
    public void reportUpdated(ChangeContext e) {}

    /**
     * Explorer mutative method (does nothing)
     *
     * @param e  The event.
     */
    @Override
    public void reportAdded(ChangeContext e) {}

    /**
     * Explorer mutative method (does nothing)
     *
     * @param e  The event.
     */
    @Override
    public void reportRemoved(ChangeContext e) {}

    /**
     * Rebuilds the tree, unless read only.
     *
     * @param e  The event.
     */
    @Override
    public void activityAdded(ChangeContext e)
    {
        if (isReadOnly())
        {
            return;
        }

        refreshSelection();
    }

    /**
     * Rebuilds the tree, unless read only.
     *
     * @param e  The event.
     */
    @Override
    public void activityRemoved(ChangeContext e)
    {
        if (isReadOnly())
        {
            return;
        }

        refreshSelection();
    }

    /**
     * Rebuilds the tree, unless read only.
     *
     * @param e  The event.
     */
    @Override
    public void modelLoaded(ChangeContext e)
    {
        if (isReadOnly())
        {
            return;
        }

        refreshSelection();
    }

    /**
     * Rebuilds the tree, unless read only.
     *
     * @param e  The event.
     */
    @Override
    public void modelCleared(ChangeContext e)
    {
        if (isReadOnly())
        {
            return;
        }

        refreshSelection();
    }

    /**
     * Rebuilds the tree, unless read only.
     *
     * @param e  The event.
     */
    @Override
    public void linkUpdated(ChangeContext e)
    {
        if (isReadOnly())
        {
            return;
        }

        refreshSelection();
    }

    // Rebuilds the tree from the model root and clears the selection
    private void refreshSelection()
    {
        updateTree(model.getTreeRoot(), true, true);

        TreeSelectionModel m = getTreeSelectionModel();
        m.removeSelectionPaths(m.getSelectionPaths());
    }

    /**
     * Explorer mutative method.(does nothing)
     *
     * @param e  The event.
     */
    @Override
    public void stateAdded(ChangeContext e) {}

    /**
     * Explorer mutative method.(does nothing)
     *
     * @param e  The event.
     */
    @Override
    public void stateRemoved(ChangeContext e) {}

    /**
     * Explorer mutative method.(does nothing)
     *
     * @param e  The event.
     */
    @Override
    public void stateUpdated(ChangeContext e) {}

    /**
     * Explorer mutative method.(does nothing)
     *
     * @param e  The event.
     */
    @Override
    public void objectAdded(ChangeContext e) {}

    /**
     * Rebuilds the tree, unless read only.
     *
     * @param e  The event.
     */
    @Override
    public void activityUpdated(ChangeContext e)
    {
        if (isReadOnly())
        {
            return;
        }

        refreshSelection();
    }

    /**
     * Explorer mutative method (does nothing)
     *
     * @param e  The event.
     */
    @Override
    public void objectRemoved(ChangeContext e) {}

    /**
     * Explorer mutative method (does nothing)
     *
     * @param e  The event.
     */
    @Override
    public void objectUpdated(ChangeContext e) {}

    /**
     * Explorer mutative method (does nothing)
     *
     * @param e  The event.
     */
    @Override
    public void timeReset(ChangeContext e) {}

    /**
     * Explorer mutative method (does nothing)
     *
     * @param e  The event.
     */
    @Override
    public void selectionChanged(ChangeContext e) {}

    /**
     * Shows the popup menu of the entry in the clicked column of the
     * selected row.
     *
     * @param e  The mouse event.
     */
    @Override
    public void mousePressed(MouseEvent e)
    { 
        int[] w = Item5.computeFlags();
        
        super.mousePressed(e);
        int[] x = w;
        
        Point2 where = new Point2(e.getX(), e.getY());
        int row = getSelectedRow();
        int column = getSelectedColumn();

        switch (e.getButton())
        {
            case MouseEvent.BUTTON1:
                if (x != null)
                {
                    break;
                }
                return;

            case MouseEvent.BUTTON3:
                break;

            default:
                return;
        }

        ContextItem item = ((TreePathNode)getPathForRow(row).
                           getLastPathComponent()).getContextItem();

        if (item.getValue() instanceof ColumnItemNode)
        {
            Item5 pair = ((ColumnItemNode)item.getValue()).getItem();

            AccountBase base;

            if (column == 1)
            {
                if ((base = ((Account)pair.getEntries().get(0)).
                     getBase()) == null)
                {
                    return;
                }

                new PopupMenu(base, this).show(e.getComponent(), 
                           (int)where.x, 
                           (int)where.y);
                if (x == null)
                    return;
            }

            if (column == 2)
            {
                base = (AccountBase)pair.getEntries().get(0);

                if (base == null)
                {
                    return;
                }

                new PopupMenu(base, this).show(e.getComponent(), 
                       (int)where.x, 
                       (int)where.y);
                if (x == null)
                    return;
            }

            if (column == 3)
            {
                if ((base = ((Account)pair.getEntries().get(1)).
                                getBase()) == null)
                {
                    return;
                }

                new PopupMenu(base, this).show(e.getComponent(), 
                           (int)where.x, 
                           (int)where.y);
                if (x == null)
                    return;
            }

            if (column == 4)
            {
                base = (AccountBase)pair.getEntries().get(1);

                if (base != null)
                {
                    new PopupMenu(base, this).show(e.getComponent(), 
                           (int)where.x, 
                           (int)where.y);
                }
            }
        }
    }

    /**
     * Returns a task that does nothing.
     *
     * @return  Returns the thread runnable
     */
    @Override
    protected Runnable createIdleTask()
    {
		return () -> {};
	}
}
