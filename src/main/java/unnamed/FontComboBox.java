/*
 * Provides an editable font chooser listing the sorted installed font family names that FontLookup
 * can resolve, headed by a most-recent-first list of chosen fonts and a separator item. Changes to
 * size, recent limit, name or selection go through rebuildItems, which clears the items and both
 * name-to-item maps, refills them, then reselects the prior font by name. selectFont looks in the
 * recent map before the full map, so a recent font is selected in the top section.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class FontComboBox extends JComboBox<Object> implements ItemListener {
	private static final long		serialVersionUID	= 1L;

	/**
	 * Starts as the size of a default JLabel font; setFontSize rebuilds all items after changing
	 * it.
	 */
	int								fontSize;
	String							fontName			= defaultName;
	private int						maxRecent			= 5;

	List<String>					fontNames;
	/** Map of {@code FontItem}s which are currently shown in the dropdown. */
	private HashMap<String, FontItem>	filteredItems		= new HashMap<>();
	/**
	 * Most recent first; trimmed to maxRecent by itemStateChanged and setMaxRecent.
	 */
	private LinkedList<String>		recentFonts;
	/**
	 * Maps each recent name to its item in the top section; cleared and refilled with the items.
	 */
	private HashMap<String, FontItem>	recentItems			= new HashMap<>();

	private static final String defaultName;
	
	// Decodes the default font name
	static {
		// Each char is XORed with 51 ^ a key cycling over positions modulo 7.
		char[] chars = "".toCharArray();
		int pos = 0;
		do {
			int key;
			switch (pos % 7) {
				case 0 :
					key = 78;
					break;
				case 1 :
					key = 20;
					break;
				case 2 :
					key = 126;
					break;
				case 3 :
					key = 45;
					break;
				case 4 :
					key = 1;
					break;
				case 5 :
					key = 80;
					break;
				default :
					key = 104;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ (51 ^ key));
			pos++;
		} while (pos < chars.length);
		defaultName = new String(chars).intern();
	}
	
	public FontComboBox() {
		
		// Get available font names
		String fontNames[] = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getAvailableFontFamilyNames();
		// Sorted once here, so rebuildItems lists fonts in alphabetical order.
		Arrays.sort(fontNames);
		this.fontNames = Arrays.asList(fontNames);

		// Recent fonts list
		recentFonts = new LinkedList<>();

		// Store the default font size, for reference
		fontSize = new JLabel().getFont().getSize();

		// Fill the list
		rebuildItems(null);

		// Set up the editor, renderer and selection listener
		setEditable(true);
		setEditor(new FontEditor(this));
		setRenderer(new FontRenderer(this));
		addItemListener(this);
	}

	private boolean isAvailable(String name) {
		return FontLookup.getFont(name) != null;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
		rebuildItems(getSelectedFontName());
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		// An empty or null name is stored as null.
		this.fontName = fontName != null && fontName.length() > 0
				? fontName
				: null;
		rebuildItems(getSelectedFontName());
	}

	public int getMaxRecent() {
		return maxRecent;
	}

	public void setMaxRecent(int maxRecent) {
		this.maxRecent = maxRecent;
		boolean rebuild = false;
		// Drops the oldest entries; items are rebuilt only if something was removed.
		while (recentFonts.size() > maxRecent) {
			recentFonts.removeLast();
			rebuild = true;
		}
		if (rebuild) {
			rebuildItems(getSelectedFontName());
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		String selected = getSelectedFontName();
		if (selected != null) {
			if (maxRecent > 0) {
				// Acts only when the selection is not already at the head: it moves to the front,
				// the oldest entry is dropped past maxRecent, and the items are rebuilt so the top
				// section shows the new order.
				if (recentFonts.size() <= 0 || !recentFonts.getFirst().equals(selected)) {
					recentFonts.remove(selected);
					recentFonts.addFirst(selected);
					if (recentFonts.size() > maxRecent) {
						recentFonts.removeLast();
					}
					rebuildItems(selected);
				}
			}
		}
	}

	private void rebuildItems(String selectFont) {
		removeAllItems();
		filteredItems.clear();
		recentItems.clear();
		if (recentFonts.size() > 0) {
			for (String recent : recentFonts) {
				FontItem fontItem = new FontItem(this, recent);
				addItem(fontItem);
				recentItems.put(recent, fontItem);
			}
			// A FontItem with a null name follows the recent entries, added only when there are
			// any.
			addItem(new FontItem(this, null));
		}
		for (String fontName : fontNames) {
			if (isAvailable(fontName)) {
				FontItem font = new FontItem(this, fontName);
				addItem(font);
				filteredItems.put(fontName, font);
			}
		}
		if (selectFont != null) {
			selectFont(selectFont);
		}
	}

	public String getSelectedFontName() {
		return getSelectedItem() != null
				? ((FontItem) getSelectedItem()).font.getFontName()
				: null;
	}

	@Override
	public Dimension getPreferredSize() {
		// Keeps the width this box computes but takes the height of a plain JComboBox.
		return new Dimension(super.getPreferredSize().width,
				new JComboBox().getPreferredSize().height);
	}

	public void selectFont(String fontName) {
		FontItem toSelect = recentItems.get(fontName);
		if (toSelect == null) {
			toSelect = filteredItems.get(fontName);
		}
		if (toSelect != null) {
			setSelectedItem(toSelect);
		}
	}
}
