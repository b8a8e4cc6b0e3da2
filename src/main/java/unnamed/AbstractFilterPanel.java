/*
 * Provides the shared base for Swing panels that display one current filter element for a
 * Workspace3 owner, with subclasses supplying refresh. The event entry points call refresh only
 * when the panel is not busy and the event concerns the current filter, compared by identity.
 * setFilter may swap an item source for its assembly item before storing it. Static state is
 * shared by every panel: a current key, a handler map, and a message table built at class load,
 * which supplies the title and the placeholder label.
 */
package unnamed;

import annotation.Marked;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class AbstractFilterPanel extends JPanel implements ActionListener {
	
	protected static final String title;

    /**
     * The element this panel shows; every refresh check compares it with ==, so an equal but
     * distinct element does not count as current.
     */
    protected Element4 currentFilter;

    /**
     * Set to true by setFilter and forceRefresh; nothing in this class resets it.
     */
    protected boolean changed;

	/**
	 * While true, the three event-driven refresh methods do nothing; forceRefresh ignores it.
	 */
	private boolean busy;

    protected Workspace3 owner = null;
    
    /**
     * Static, so every panel instance and subclass shares one map; registering a class again
     * replaces its earlier provider.
     */
    protected static Map<Class<? extends Element4>, PropertyProvider> handlers = new HashMap<>();
    
    public Workspace3 getOwner() {
    		return owner;
    }
    
    public synchronized void setBusy(boolean busy) {
    		this.busy = busy;
    }

    public boolean isBusy() {
    		return busy;
    }
    
    /**
     * Null is stored directly. A non-null argument is first resolved, and if the result is the
     * same object as the current filter the method returns without marking the panel changed.
     */
    public void setFilter(@Marked Element4 w) {
    		if (w != null) {
    			Element4 previous = currentFilter;
    			w = resolveFilter(w);
    			if (previous != null && previous == w) return;
    		}
        currentFilter = w;
		changed = true;
    }
    
    /**
     * Only when w is an ItemSource whose item is an Item reporting isAssembly does this clear the
     * item's LIST_ASSEMBLY extension and return the item in place of w; otherwise w comes back
     * unchanged.
     */
    private Element4 resolveFilter(Element4 w) {
    		ItemSource item = null;
	     	if (w instanceof ItemSource) {
	    	    	item = ((ItemSource)w).getItem();
	    	}
	     	if (item instanceof Item && ((Item)item).isAssembly()) {
			((Item)item).setExtension((ExtensionKey) FlagKind.LIST_ASSEMBLY, (Object) null);
			return (Element4)item;
	     	}
	     	return w;
    }
    
    /**
     * The replacement happens only if oldFilter is the current object; setFilter may then still
     * skip it when newFilter resolves to that same object.
     */
    public boolean replaceFilter(Element4 oldFilter, Element4 newFilter) {
        if (currentFilter == oldFilter) {
            setFilter(newFilter);
            return true;
        }
        return false;
    	}
    
    protected void registerHandler(Class<? extends Element4> clazz, PropertyProvider propertyProvider) {
        handlers.put(clazz, propertyProvider);
    }
    
    public AbstractFilterPanel(Workspace3 owner) {
    		this.owner = owner;
        if (ObservableHolder.getDefaultKey() != null) {
            setCurrentKey("");
        }
	}
    
    /**
     * Builds a 300x100 panel holding a bordered inner panel with a centred red label from
     * messages[1], then sets the ObservableHolder default key if the current key read at the start
     * was null.
     */
    public static JPanel createPlaceholderPanel() {
    		String key = getCurrentKey();
        JPanel phPanel = new JPanel();
        phPanel.setLayout(new BoxLayout(phPanel, BoxLayout.PAGE_AXIS));
        phPanel.setOpaque(true);
        phPanel.setPreferredSize(new java.awt.Dimension(300, 100));

        JPanel centerPanel = new JPanel(new GridBagLayout());
        centerPanel.setOpaque(true);
        
        phPanel.add(centerPanel);
		String title = "";
        centerPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(title),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)
        ));

        JLabel label = new JLabel(Messages.getMessage(messages[1]), SwingConstants.CENTER);
        label.setForeground(Color.RED);
        centerPanel.add(label, ComponentUtil.constraints(0, 0));

        if (key == null) {
            ObservableHolder.setDefaultKey("");
        }
        return phPanel;
    }
    
    public abstract void refresh();

	public void actionPerformed(ActionEvent e) {
	}

	public void refreshIfCurrent(Element4 element) {
        if (!isBusy() && element == currentFilter) {
    		refresh();
        }
    }

    /**
     * Reacts only to events that report isValid false and name the current filter.
     */
    public void refreshOnSource(ChangeEvent3 evt) {
        if (!isBusy() && evt != null && !evt.isValid()
        		&& evt.getFilter() == currentFilter) {
    		refresh();
        }
    }

    /**
     * The node must be a ContextItem whose filter is the current one.
     */
    public void refreshOnNode(NodeEvent evt) {
    		if (!isBusy() && evt != null && evt.getNode() instanceof ContextItem
    				&& ((ContextItem) evt.getNode()).getFilter() == currentFilter) {
    			refresh();
    		}
    }

    public void forceRefresh() {
        changed = true;
		refresh();
	}

	public static void setCurrentKey(String currentKey) {
		AbstractFilterPanel.currentKey = currentKey;
	}

	public static String getCurrentKey() {
		return currentKey;
	}

	private static String currentKey;

	/** A control array of the callers; null while nothing sets it. */
	private static ObservableHolder[] hooks;

	public static ObservableHolder[] getHooks() {
		return hooks;
	}
	
	private static final String[] messages;

	// Decodes the packed message table: XOR-encoded chunks separated by a length character.
	static {
		setCurrentKey("");
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		// The first chunk is 7 characters; after each chunk, the next character gives the next
		// chunk's length. Trace: pos goes from -1 to 0, reads [0,7), becomes 7, stops if at the
		// end, else reads length L at 7 and the next chunk at [8,8+L).
		int chunkLength = 7;
		int pos = -1;
		while (true) {
			pos++;
			decoded[count++] = decode(data.substring(pos, pos + chunkLength));
			pos += chunkLength;
			if (pos >= data.length()) {
				break;
			}
			chunkLength = data.charAt(pos);
		}
		messages = decoded;
		title = messages[0];
	}

	/**
	 * Each character is XORed with 14 ^ mask, the mask cycling through seven values by index, and
	 * the result is interned.
	 */
	private static String decode(String chunk) {
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 28;
					break;
				case 2:
					mask = 79;
					break;
				case 3:
					mask = 57;
					break;
				case 4:
					mask = 49;
					break;
				case 5:
					mask = 11;
					break;
				default:
					mask = 29;
					break;
			}
			chars[i] = (char) (chars[i] ^ (14 ^ mask));
		}
		return new String(chars).intern();
	}
}
