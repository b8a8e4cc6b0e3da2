/*
 * A check-box menu item whose preferred size is clamped to its own minimum and maximum sizes, so a
 * layout never gets a preferred size outside that range.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

public class BoundedCheckBoxMenuItem extends JCheckBoxMenuItem {

	private static final long serialVersionUID = 1L;

	public BoundedCheckBoxMenuItem(String text, Icon i){
		super(text,i);
	}
	
	@Override
	public Dimension getPreferredSize(){
		Dimension preferred = super.getPreferredSize();
		Dimension minimum = getMinimumSize();
		Dimension maximum = getMaximumSize();
		// Example: a preferred width of 300 with a minimum of 50 and a maximum of 200 gives
		// min(max(300, 50), 200) = 200.
		preferred.width = Math.min(Math.max(preferred.width, minimum.width),  maximum.width);
		preferred.height = Math.min(Math.max(preferred.height, minimum.height),  maximum.height);
		return preferred;
	}
	
}
