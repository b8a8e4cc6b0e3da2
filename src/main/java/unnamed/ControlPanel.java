/*
 * Builds a fixed-size Swing panel that nests an inner MigLayout panel holding three toggle
 * buttons, each created with the same default caption. Every layout and cell constraint comes from
 * the string table that the static initializer fills, so that initializer must finish before any
 * instance is built. Any exception during construction is logged, not thrown, which can leave a
 * partly built panel. onChanged forwards to refresh, whose body is empty, so notifications change
 * nothing on screen.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Observable;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

public class ControlPanel extends JPanel {

  private static final long serialVersionUID = 1L;
  /**
   * Holds the three toggles; it is added to this panel as a single cell, so the buttons follow the
   * inner grid's constraints, not the outer one's.
   */
  private JPanel innerPanel;
  
	public static final String labelOne; 
	public static final String labelTwo; 
	public static final String labelThree;

	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;

	private static String defaultLabel;
  
  private JToggleButton firstToggle;
	
	private JToggleButton secondToggle;

	private JToggleButton thirdToggle;
	
  private static final String[] strings;

	public void refresh() {
	}

	public ControlPanel(Workspace3 wrk, Container c) {
		setBorder(null);
		try {
			innerPanel = new JPanel();
			setLayout(new MigLayout(strings[7], strings[6], strings[10]));
			// The preferred size is fixed at 99 by 168 pixels however wide the button captions
			// turn out.
			setPreferredSize(new Dimension(99, 168));
      
			innerPanel.setLayout(new MigLayout(strings[3], strings[0], strings[4]));
			add(innerPanel, strings[8]);

			firstToggle = new JToggleButton(defaultLabel);
			innerPanel.add(firstToggle, strings[12]);

			secondToggle = new JToggleButton(defaultLabel);
			innerPanel.add(secondToggle, strings[11]);

			thirdToggle = new JToggleButton(defaultLabel);
			innerPanel.add(thirdToggle, strings[5]);
		} catch (Exception ex) {
			Log.logger.error(ex);
		}

	}

	public void onChanged(Observable obs, Object arg) {
	  refresh();
	}
	
	static {
		// Decodes the obfuscated string table
		String[] strs = new String[14];
		int i = 0;
		String s = "";
		int l = s.length();
		char g = 7;
		int h = -1;
		int key = 96;
		boolean last = false;
		while(true) {
			h++;
			// Each pass cuts the source into slices, reading the next slice length from the
			// character just after the previous slice; every character is XORed with the key
			// combined with a value that cycles every seven positions.
			char[] u = s.substring(h, h + g).toCharArray();
			int c = 0;
			do {
				u[c] = (char)((u[c]) ^ (key ^ (c % 7 != 0?c % 7 != 1?c % 7 != 2?c % 7 != 3?c % 7 != 4?c % 7 != 5?88:90:9:94:38:14:34)));
				c++;
			} while(c < u.length);
			strs[i++] = new String(u).intern();
			if((h += g) < l) {
				g = s.charAt(h);
				continue;
			}
			// The second pass restarts with a different key and first slice length, and the loop
			// stops after it.
			if(last) break;
			s = "";
			l = s.length(); g = 13; h = -1;
			key = 65;
			last = true;
		}
		// Entries 9, 2, 1 and 13 also become the public labels and the default caption; the
		// constructor uses indices 0, 3 to 8 and 10 to 12 as MigLayout constraints.
		strings = strs;
		labelThree = strs[9];
    labelOne = strs[2];
    labelTwo = strs[1];
    defaultLabel = strs[13];
	}
}
