/*
 * Renders list cells as the default label with a wider left inset and a bold 11-point font.
 * ImportState values that report themselves disabled are drawn in italic light gray instead. The
 * font family names come from a two-entry string table that is unpacked when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class ItemCellRenderer extends DefaultListCellRenderer { 
	private static final long serialVersionUID = 1L;
	final ItemListView parent;

	ItemCellRenderer(ItemListView t) { 		
		super();
		this.parent = t;
	}

	public Component getListCellRendererComponent( JList<?> list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {  		
		
		// The superclass already applies the selection colours and the value's text; this method
		// only changes the border, font and colour of the label it returns.
		JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		label.setBorder( BorderFactory.createEmptyBorder(1, 10, 2, 2) ); // add inset

		label.setFont( new Font(strings[0], Font.BOLD, 11) );
		
		if(value instanceof ImportState) {
			ImportState item = (ImportState)value;
			// Only ImportState values are checked; any other value keeps the bold default.
			if(!item.isEnabled()) { // disabled items: italic and gray
				label.setFont( new Font(strings[1], Font.ITALIC, 11) );
				label.setForeground(Color.LIGHT_GRAY);
			}
		}
		
		return label;
	} 

	private static final String[] strings;
	static {
		// The two font names are unpacked from one packed string read in chunks. The first chunk
		// is six characters long, and each character is XOR-ed with 13 combined with one of seven
		// masks, picked by the character's position modulo 7.
		final String[] strlocalArray = new String[2];
    	int strlocalIdx = 0;
    	String strKey = "";
    	int strKeyLen = strKey.length();
    	int chunkLen = 6;
    	int i = -1;
    	while (true) {
    		i++;
    		char[] chars = strKey.substring(i, i + chunkLen).toCharArray();
    		int j = 0;
    		do {
    			int mask;
    			switch (j % 7) {
    				case 0:
    					mask = 21;
    					break;
    				case 1:
    					mask = 49;
    					break;
    				case 2:
    					mask = 92;
    					break;
    				case 3:
    					mask = 31;
    					break;
    				case 4:
    					mask = 79;
    					break;
    				case 5:
    					mask = 38;
    					break;
    				default:
    					mask = 93;
    					break;
    			}
    			chars[j] = (char) (chars[j] ^ (13 ^ mask));
    			j++;
    		} while (j < chars.length);
    		strlocalArray[ strlocalIdx++ ] = new String(chars).intern();
    		// each chunk is followed by the length of the next one
    		if ((i += chunkLen) < strKeyLen) {
    			// After a chunk, i points at a character that holds the next chunk's length; the
    			// i++ at the top of the loop then steps past it.
    			chunkLen = strKey.charAt(i);
    			continue;
    		}
    		break;
    	}
    	strings = strlocalArray;

    }
}
