/*
 * A button that shows an icon loaded from a classpath resource and switches to an icon 1.2 times
 * larger on rollover. It has no margin, border fill or focus ring.
 */
package unnamed;

import java.awt.Insets;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JButton;

public class IconButton extends JButton{
	private static final long serialVersionUID = 1L;

	public IconButton(String text){
		super(text);
	}
	
	public IconButton(String text,
            String location,
            int size,
			String tooltip){
		
		super(text);
		
			// The location is resolved by the class loader, so it is a path from the classpath
			// root.
			URL url = this.getClass().getClassLoader().getResource(location);
			
			Icon icon = IconLoader2.loadIcon(url, size);
			setIcon(icon);
			
			// Example: size 20 gives a rollover icon of size 24, and the cast truncates, so size
			// 21 gives 25.
			Icon iconRollover = IconLoader2.loadIcon(url, (int)(size*1.2));
			setRolloverIcon(iconRollover); 
						
			setHorizontalAlignment(CENTER);
			setVerticalAlignment(CENTER);
			setToolTipText(tooltip);
			setMargin(new Insets(0, 0, 0, 0)); // set spacing between icon and border
			setBorder(MainWindow4.emptyBorder); 
			setFocusPainted(false);
			setOpaque(true);
			setContentAreaFilled(false);
}
}
