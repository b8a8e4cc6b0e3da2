/*
 * Shows the elements of an ItemList as a navigable tree and as a short menu under a fixed label.
 * buildTree puts each element's own tree under a root item that wraps this provider. createItems
 * builds a header, separators and a single entry for a host, and lookupValue answers property ids
 * from the strings table. Most other overrides return fixed values, so the node cannot be
 * selected, moved or renamed, and it ignores flags, properties and state changes.
 */
package unnamed;

import annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Node that presents the elements of an {@link ItemList} under a label.
 */
public class NodeProvider extends Module implements Filter
{
	private ItemList context;	
	private String label;

	public NodeProvider(
			String label, 
			@NonNull ItemList context) 
	{
		super();
		this.context = context;		
		this.label = label;
	}

	@Override
	public ContextBuilder buildTree(boolean subTree) 
	{
		// Each visited element adds a subtree built with subTree false, so only the root is
		// expanded, and only when subTree is true.
		final ContextBuilder root = new ContextBuilder(new ContextItem(this));
		
		context.visit(i -> 
		{
			root.addTree(i.buildTree(false));			
			return true;
		});
		if (subTree)
			root.expand();
		return root;
	}

	@Override
	public Collection<Node2> createItems(Object host) 
	{
		List<Node2> items = new ArrayList<Node2>();
		
		String tag = DataSource.token();
		String label = getName();
		
		// The label local is the same text as the label field, because getName returns that field.
		Node2 titleItem = new LabelItem(new LocalizedText(label));
		titleItem.markAsHeader();
		items.add(titleItem);
		
		String suffix = "";
		// Example: a host that is both EventDispatcher and EventReceiver gets strings[0] when tag
		// is non-null and strings[2] when tag is null. A host that is only a receiver gets
		// strings[0], and any other host gets no suffix.
		if (host instanceof EventDispatcher)
			suffix = strings[2];
		if (host instanceof EventReceiver && !(host instanceof EventDispatcher && tag == null))
			suffix = strings[0];
		
		items.add(new SeparatorItem());
		Messages message = new Messages(strings[9] + suffix);
		// The result is always four items in this order: header, separator, a menu entry with an
		// empty action, and a separator.
		items.add(new MenuEntry(message, false, "", () -> {}));
		
		items.add(new SeparatorItem());
			
		return items;
	}

	public ItemList getContext() {
		return context;
	}

	@Override
	public Object lookupValue(String id, String... tags) 
	{
		// Only ids matching strings[1], strings[4] or strings[5] return the label, and only
		// strings[7] returns getInfo(). Every other id, listed or not, gives an empty string.
		if (id.equals(strings[8]))
			return "";
		if (id.equals(strings[7]))
			return getInfo();
		if (id.equals(strings[6]))
			return "";
		if (id.equals(strings[5]) || id.equals(strings[1]))
			return this.getName();
		if (id.equals(strings[3]))
			return "";
		if (id.equals(strings[10]))
			return "";
		if (id.equals(strings[4]))
			return this.getName();
		return "";
	}

	@Override
	public String getName() 
	{
		return label;
	}

	@Override
	protected boolean validateName(String name, boolean byDrag) 
	{
		// Always refusing keeps the label fixed.
		return false;
	}

	@Override
	public String getSubtitle() 
	{
		return null;
	}

	@Override
	public String getKind() 
	{
		return NodeKind.KEYPLAN.name();
	}

	@Override
	public boolean isReadOnly() 
	{
		return false;
	}

	@Override
	public String getDescription() 
	{
		return null;
	}

	@Override
	public boolean isHidden(String rangeAdress, boolean column) 
	{
		return false;
	}

	@Override
	protected boolean isExpired(Date targetDate, boolean orAfter) 
	{
		return false;
	}

	@Override
	protected ListenerManager createRenderer() 
	{
		return null;
	}

	@Override
	public long getDuration() {
		return 0;
	}

	@Override
	public boolean isSelectable() 
	{
		return false;
	}

	@Override
	public boolean canMove(boolean d, boolean curve) 
	{
		return false;
	}

	@Override
	public String getHelpText() 
	{
		return null;
	}

	@Override
	protected FileOpener createListener()
	{
		return null;
	}

	@Override
	public void setFlag(String flag, boolean camelCase) 
	{
	}

	@Override
	public void onStateChanged(boolean overwrittenMode, boolean resize) 
	{
	}

	@Override
	public Object getProperty(String key) 
	{
		return null;
	}

	@Override
	public void setProperty(String key, Object value, boolean byDrag)
	{
	}
	
	private static final String[] strings;
	 
	/**
	 * Fills the eleven entries of strings from two blocks processed one after the other, each with
	 * its own key. createItems and lookupValue read these entries by index.
	 */
	static
	{
		final String[] decoded = new String[11];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\r';
		int key = 116;
		boolean secondPart = false;
		int pos = -1;
		while (true)
		{
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do
			{
				int mask;
				switch (j % 7)
				{
				case 0:
					mask = 74;
					break;
				case 1:
					mask = 77;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 79;
					break;
				case 4:
					mask = 6;
					break;
				case 5:
					mask = 84;
					break;
				default:
					mask = 27;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			// each following chunk starts with its length
			if ((pos += chunkLength) < dataLength)
			{
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart)
				break;
			// continue with the second block, which uses another key
			secondPart = true;
			data = "";
			dataLength = data.length();
			chunkLength = '\u001e';
			key = 34;
			pos = -1;
		}
		strings = decoded;
	}
}
