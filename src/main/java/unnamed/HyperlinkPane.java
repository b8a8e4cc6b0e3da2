/*
 * Non-editable HTML pane that reacts to its own hyperlink events by highlighting, opening and
 * navigating to items of the controller's current node. Hovering a link looks for a record whose
 * name matches the link's file part and stores its position in selectedIndex. Activating a link
 * can open a window for that stored item and then looks up a node by an id built from the link and
 * asks the controller to show it. Leaving a link clears the selection. The static linkFlags value,
 * shared by all instances, changes how the item loop and the id building run.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Iterator;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

public class HyperlinkPane extends JEditorPane implements HyperlinkListener, MouseListener,
MouseMotionListener
{
	
	/**
	 * Built once when the class loads; handleLink uses entry 0 as the token replaced by spaces and
	 * entries 1 and 2 as the substrings that decide which link kinds are acted on.
	 */
	private static final String strings[] = decodeStrings();
	/**
	 * Source of the current node, of the model that performs actions, and of the show call used
	 * for navigation.
	 */
	private WebPageView controller = null;
	private HTMLEditorKit editorKit = new HTMLEditorKit();
	/**
	 * Position in the current node's item list of the record under the mouse, or -1 when none;
	 * ENTERED sets it, ACTIVATED reads it and EXITED clears it.
	 */
	private int selectedIndex = -1;
	
	public int getSelectedIndex() {
		return this.selectedIndex;
	}
	
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}
	
	public HTMLEditorKit getHtmlKit() {
		return this.editorKit;
	}
	
	public HyperlinkPane(WebPageView controller)
	{
		super();
		
		int[] flags = getFlags();
		
		// Installs the same kit instance that getHtmlKit returns, so callers change the kit that
		// actually renders this pane.
		this.setEditorKit(this.editorKit);
		
		
		this.controller = controller;
		
		this.selectedIndex = -1;
		this.addHyperlinkListener(this);
		this.addMouseMotionListener(this);
		this.addMouseListener(this);
		// A JEditorPane fires hyperlink events only while it is not editable, so handleLink
		// depends on this line.
		this.setEditable(false);
		this.setOpaque(true);
		
		if(flags != null)
		    ObservableHolder.setDefaultKey("");
	}

	/**
	 * Ignores the requested rectangle and repaints the whole pane, so a change of highlighted item
	 * redraws everything at once.
	 */
	@Override
    public void repaint(int arg0, int arg1, int arg2, int arg3) {
        super.repaint(0, 0, this.getWidth(), this.getHeight());
    }

    @Override
	public void hyperlinkUpdate(HyperlinkEvent e)
	{
		this.handleLink(e);
	}
	
	@Override
	public void mouseDragged(MouseEvent e)
	{
		
	}
	
	@Override
	public void mouseMoved(MouseEvent e)
	{
		
	}
	
	@Override
	public void mouseClicked(MouseEvent e)
	{
		
	}
	
	@Override
	public void mousePressed(MouseEvent e)
	{
		
	}
	
	@Override
	public void mouseReleased(MouseEvent e)
	{
		
	}
	
	@Override
	public void mouseEntered(MouseEvent e)
	{
		
	}
	
	@Override
	public void mouseExited(MouseEvent e)
	{
		
	}
	
	private static int[] linkFlags = null;
	
	public void reset()
	{
	    
	}
	
	// decodes the length-prefixed, XOR-masked string table
	private static String[] decodeStrings() {
        // Holds exactly three entries; the first segment is 3 chars long and the char that follows
        // each segment gives the length of the next one.
        String[] daStrings = new String[3];
		int count = 0;
		String data = "";
		int segmentLength = 3;
		int pos = -1;
		while (true) {
		    pos++;
		    daStrings[count++] = decode(data.substring(pos, pos + segmentLength).toCharArray());
		    if ((pos += segmentLength) >= data.length())
		        break;
		    segmentLength = data.charAt(pos);
		}
		
		return daStrings;
	}
	
	private static String decode(char[] chars) {
	    int i = 0;
	    do {
	        // The per-position mask repeats every 7 chars, so chars 0 and 7 are combined with the
	        // same value.
	        chars[i] = (char) (chars[i] ^ (92 ^ mask(i)));
	        i++;
	    } while (i < chars.length);
	    // Interning makes equal decoded strings share one instance.
	    return new String(chars).intern();
	}
	
	private static int mask(int index) {
	    switch (index % 7) {
	        case 0:
	            return 3;
	        case 1:
	            return 94;
	        case 2:
	            return 123;
	        case 3:
	            return 73;
	        case 4:
	            return 112;
	        case 5:
	            return 28;
	        default:
	            return 109;
	    }
	}
	
	/**
	 * Runs for every hyperlink event; the labelled block lets each event type finish early with
	 * break, after which the shared flag update at the end still runs.
	 */
	public void handleLink(HyperlinkEvent e)
	{
	    int[] flags = getFlags();
	    
		ItemList node = null;
		String tag = null;
		JEditorPane editor = null;
		
		HyperlinkEvent.EventType eventType = e.getEventType();
		URL url = e.getURL();
		editor = (JEditorPane) e.getSource(); 
		tag = url.toString();
		// The link's file part with the strings[0] token turned into spaces is the text compared
		// against record names and split into id parts.
		String value = url.getFile().replace(strings[0], " ");
		if(value.startsWith(""))
			value = value.substring(1);
		// The node can be null; the hover and open paths stop when it is, and navigation then
		// starts from a lookup instead.
		node = controller.getNode();
		
		handling:
		{
			if(eventType == HyperlinkEvent.EventType.ENTERED)
			{
				if(!tag.contains(strings[1]))
					break handling;
				
				if(node == null)
					break handling;
				
				// Cleared before searching so a link that matches no record leaves nothing
				// highlighted.
				this.setSelectedIndex(-1);
				Iterator iterator = node.getItems().iterator();
				
				int i;
				i = 0;
				
				Record rec;
				for(boolean first = true; (first && flags != null) || iterator.hasNext(); first = false)
				{
					// i counts positions in node.getItems(), so the stored index is the same one
					// ACTIVATED passes to get().
					rec = (Record) iterator.next();
					
					Object obj  = rec.getName();
					String ovalue = obj.toString();
					if(ovalue.equals(value) )
					{
						this.setSelectedIndex(i);
						this.repaint();
						if(flags == null)
							break;
					}
					
					i++;
				}
				
				this.reset();
				
				break handling;
			}
			
			if(eventType == HyperlinkEvent.EventType.ACTIVATED)
			{
				if(tag.contains(strings[2]))
				{
					
					if(node == null)
						break handling;
					
					if(this.getSelectedIndex() == -1)
						break handling;
					
					// Uses the index left by the last ENTERED event, so activating a link that was
					// not hovered over a matching record opens nothing.
					controller.getModel().perform(ActionType.CREATE_POV_WINDOW, node.getItems().get(this.getSelectedIndex()) );
					
					this.repaint();
					if(flags == null)
						break handling;
				}
				
				String uid = "";
				value = value.replace("", "");
				String[] uids = value.split("");
				for(int i =0; (i == 0 && flags != null) || i < uids.length - 1;++i)
				{
					if(i==0)
					{
						uid=uids[i];
						if(flags != null)
							uid+= "" + uids[i];
					}
					else
						uid+= "" + uids[i];
				}
				// The looked-up node replaces the current one and is passed straight to the
				// controller to display.
				node = AppContext.getInstance().findNode(uid);
				this.controller.show(node,null,null,true);
				break handling;
			}
			
			if(eventType == HyperlinkEvent.EventType.EXITED)
			{
				editor.setToolTipText(null);
				// Repaints only when a selection existed, so leaving an unmatched link causes no
				// redraw.
				if(this.getSelectedIndex() != -1)
				{
					this.setSelectedIndex(-1);
					this.repaint();
				}
			}
		}
		
		if(ObservableHolder.getDefaultKey() != null)
		    setFlags(new int[5]);
		
		return;
	}
	
	/**
	 * Static, so one call changes the behaviour of every HyperlinkPane.
	 */
	public static void setFlags(int[] flags) {
        HyperlinkPane.linkFlags = flags;
    }

    public static int[] getFlags() {
        return linkFlags;
    }
}
