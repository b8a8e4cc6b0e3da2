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
 * A document tree.
 */
public class FolderTree extends BasePanel
    implements ItemTreeListener, ChangeListener2,
         ActionListener
{
    private static final String lookupName;
    private ItemTreeModel model = null;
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
                        mask = 9;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 28;
                        break;
                    case 3:
                        mask = 19;
                        break;
                    case 4:
                        mask = 54;
                        break;
                    case 5:
                        mask = 81;
                        break;
                    default:
                        mask = 29;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (125 ^ mask));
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
        lookupName = lookupNames[1];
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
     * Constructs a document tree.
     *
     * ItemTreeModel model        The data model
     * TreeTableModel2 treeModel  The tree model
     * String[] names             String names
     */
    public FolderTree(ItemTreeModel model, TreeTableModel2 treeModel, 
              String[] names, PropertyMap a, boolean b, int c, 
              PropertyMap d, PropertyMap e,
              ArrayList<PropertyMap> f, PropertyMap g)
    {
        super(treeModel, a, b, c, d, e, f, g);

        String[] localNames = treeModel.getNames();

        for (int i = 0; i < localNames.length; i++)
        {
			if (localNames[i].equals(lookupNames[1]))
            {
				matchIndex = i;
			}
		}

        this.model = model;

    }

    /**
     * Constructs a document tree.
     * TreeTableModel2 treeModel particular model
     */
    public FolderTree(ItemTreeModel model, 
           TreeTableModel2 treeModel, TreeCellRenderer r, int c)
    {
        super(treeModel, r, c);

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
     * @param e The change event.
     */
    @Override
    public void itemChanged(ChangeEvent2 e)
    {
        if (isReadOnly())
        {
            return;
        }

        updateTree(model.getTreeRoot(), true, true);

        TreeSelectionModel m = getTreeSelectionModel();
        m.removeSelectionPaths(m.getSelectionPaths());
    }

    /**
     * Repaints the tree, unless read only.
     *
     * @param e The change event.
     */
    @Override
    public void itemUpdated(ChangeEvent2 e)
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
     * @param e The change event.
     */
    @Override
    public void itemRemoved(ChangeEvent2 e)
    {
        if (isReadOnly())
        {
            return;
        }

        updateTree(model.getTreeRoot(), true, true);

        TreeSelectionModel m = getTreeSelectionModel();
        m.removeSelectionPaths(m.getSelectionPaths());
    }

    /**
     * Rebuilds the tree and clears the selection, unless read only.
     *
     * @param e The change event.
     */
    @Override
    public void itemRemoveCompleted(ChangeEvent2 e)
    {
        if (isReadOnly())
        {
            return;
        }

        updateTree(model.getTreeRoot(), true, true);

        TreeSelectionModel m = getTreeSelectionModel();
        m.removeSelectionPaths(m.getSelectionPaths());
    }

    /**
     * Rebuilds the tree and clears the selection, unless read only.
     *
     * @param e The change event.
     */
    @Override
    public void itemAdded(ChangeEvent2 e)
    {
        if (isReadOnly())
        {
            return;
        }
        
        updateTree(model.getTreeRoot(), true, true);

        TreeSelectionModel m = getTreeSelectionModel();
        m.removeSelectionPaths(m.getSelectionPaths());
    }
    
    /**
     * Shows the popup menu of the document in the selected row.
     *
     * @param e The mouse event.
     */
    @Override
    public void mousePressed(MouseEvent e)
    { 
        String[] defaults = Document3.getDefaults();
        
        super.mousePressed(e);

        Point2 where = new Point2(e.getX(), e.getY());

        int row = getSelectedRow();
        getSelectedColumn();

        switch (e.getButton())
        {
            case MouseEvent.BUTTON1:
                if (defaults != null)
                {
                    break;
                }
                return;

            case MouseEvent.BUTTON3:
                break;

            default:
                return;
        }

        ContextItem contextItem = ((TreePathNode)getPathForRow(row).
                getLastPathComponent()).getContextItem();

        if (contextItem.getValue() instanceof DocumentNode)
        {
            Document3 document = 
                ((DocumentNode)contextItem.getValue()).getDocument();

            if (document != null)
            {
                new PopupMenu(document, this).show(e.getComponent(), 
                       (int)where.x, 
                       (int)where.y);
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
