package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import geom.Point2;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree of accounts.  Clicking an account shows its node.
 */
public class DialogTree extends BasePanel 
    implements ActivityListener, ChangeListener2,
         ActionListener
{
    private static final String lookupName;
    private ActivityEventSource model = null;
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
                        mask = 67;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 37;
                        break;
                    case 4:
                        mask = 73;
                        break;
                    case 5:
                        mask = 55;
                        break;
                    default:
                        mask = 41;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (13 ^ mask));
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
     * @return Returns the index
     */
    public int getMatchIndex()
    {
        return matchIndex;
    }

    //------------------------------------------------------------------------

    /**
     * Constructs an account tree.
     *
     * ActivityEventSource model        the data model
     * TreeTableModel2 treeModel  the tree model
     * String[] names             the column names
     */
    public DialogTree(ActivityEventSource model, 
              TreeTableModel2 treeModel, String[] names, 
              PropertyMap config, boolean showGrid, int autoResizeMode, 
              PropertyMap columnTypes, PropertyMap columnDefaults,
              ArrayList<PropertyMap> renderers, PropertyMap extra)
    {
        super(treeModel, config, showGrid, autoResizeMode, columnTypes, columnDefaults, renderers, extra);

        String[] fullSet = treeModel.getNames();

        for (int i = 0; i < fullSet.length; i++)
        {
            if (fullSet[i].equals(lookupNames[1]))
            {
				matchIndex = i;
			}
		}

        this.model = model;

        if (Config2.getDefaultKey() != null)
        {
            Item5.applyFlags(new int[4]);
        }
    }

    /**
     * Constructs an account tree.
     */
    public DialogTree(ActivityEventSource model, 
              TreeTableModel2 treeModel, TreeCellRenderer treeCellRenderer, int rowHeight)
    {
        super(treeModel, treeCellRenderer, rowHeight);

        String[] localNames = treeModel.getNames();

        for (int i = 0; i < localNames.length; i++)
        {
			if (localNames[i].equals(lookupNames[0]))
            {
				matchIndex = i;
			}
		}

        this.model = model;
    }

    /**
     * Shows a transform dialog for the account.
     *
     * @param f The parent
     * @param a The Account
     */
    public void showEditDialog(
        MainFrame4 f,
	    Account a)
    {
	    TransformDialog dialog =
	        new TransformDialog(f, a);
    	dialog.setVisible(true);
	    dialog.pack();
    }

            
    /**
     * Shows a view control frame for the account.
     *
     * @param f The parent
     * @param a The Account
     */
    public void showNewDialog(MainFrame4 f, Account a)
    {
        ViewControlFrame dialog =
		    new ViewControlFrame(f, a);
	    dialog.setVisible(true);
	    dialog.pack();
    }

    /**
     * Remembers the newly selected path and its node.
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
        if(AppContext3.current() != null)
			AppContext3.current().refresh();
    }

    /**
     * Rebuilds the tree and clears the selection, unless read only.
     *
     * @param e The dialog event.
     */
    @Override
    public void onCreated(ActivityEvent e)
    {
        if (isReadOnly())
        {
            return;
        }

        updateTree(model.createContext(), true, true);

        TreeSelectionModel m = getTreeSelectionModel();
        m.removeSelectionPaths(m.getSelectionPaths());
    }

    /**
     * Repaints the tree, unless read only.
     *
     * @param e The dialog event.
     */
    @Override
    public void onRemoved(ActivityEvent e)
    {
        if (isReadOnly())
        {
            return;
        }

        repaint();
    }

    /**
     * Rebuilds the tree and clears the selection, unless read only.
     *
     * @param e The dialog event.
     */
    @Override
    public void onUpdated(ActivityEvent e)
    {
        if (isReadOnly())
        {
            return;
        }

        updateTree(model.createContext(), true, true);

        TreeSelectionModel m = getTreeSelectionModel();
        m.removeSelectionPaths(m.getSelectionPaths());
    }

    /**
     * Rebuilds the tree and clears the selection, unless read only.
     *
     * @param e The dialog event.
     */
    @Override
    public void onMoved(ActivityEvent e)
    {
        if (isReadOnly())
        {
            return;
        }

        updateTree(model.createContext(), true, true);

        TreeSelectionModel m = getTreeSelectionModel();
        m.removeSelectionPaths(m.getSelectionPaths());
    }

    /**
     * Rebuilds the tree and clears the selection, unless read only.
     *
     * @param e The dialog event.
     */
    @Override
    public void onChanged(ActivityEvent e)
    {
        if (isReadOnly())
        {
            return;
        }

        updateTree(model.createContext(), true, true);

        TreeSelectionModel m = getTreeSelectionModel();
        m.removeSelectionPaths(m.getSelectionPaths());
    }

    /**
     * Repaints the tree, unless read only.
     *
     * @param e The dialog event.
     */
    @Override
    public void onRefreshed(ActivityEvent e)
    {
        if (isReadOnly())
        {
            return;
        }
        repaint();
    }

    /**
     * Highlights the tree node containing the given Account.
     *
     * @param a The Account.
     */
    public void selectNode(Account a)
    {
        int[] nameInit = Item5.computeFlags();

        for (int i = 0; i < getRowCount(); i++)
        {
            TreePath p = getPathForRow(i);
            ContextItem item = 
                    ((TreePathNode)p.getLastPathComponent()).
                         getContextItem();

            if (item.getValue() instanceof AccountNode && 
                ((AccountNode)item.getValue()).getAccount() == a)
            {
                setRowSelectionInterval(i, i);
                expandPath(p);
                if (nameInit != null)
                    return;
            }
        }
    }

    /**
     * Shows the node of the account in the selected row and opens its
     * popup menu.
     *
     * @param e The mouse event.
     */
    @Override
    public void mousePressed(MouseEvent e)
    { 
        int[] z = Item5.computeFlags();
        
        AppContext2 app2 = (AppContext2)model.getDelegate();
        
        super.mousePressed(e);
        Point2 where = new Point2(e.getX(), e.getY());

        int[] x = z;
        
        int row = getSelectedRow();
        if (row < 0)
            return;
        getSelectedColumn();

        ContextItem item = ((TreePathNode)getPathForRow(row).
                           getLastPathComponent()).getContextItem();

        Account a = null;
        
        if (item.getValue() instanceof AccountNode)
        {
            a = ((AccountNode)item.getValue()).getAccount();

            if (a.getActor() instanceof Constraint)
            {
                AppContext3.instance().select((Constraint)a.getActor());
            }
        }

        switch (e.getButton())
        {                    
            case MouseEvent.BUTTON1:
                if (x == null)
                {
                    Config2.setDefaultKey("");
                    break;
                }
                return;

            case MouseEvent.BUTTON3:
                break;

            default:
                return;
        }

        if (a != null)
        {
            new PopupMenu(a, this).show(e.getComponent(), (int)where.x, (int)where.y);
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
