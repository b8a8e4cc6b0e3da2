package unnamed;

import java.awt.Insets;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/** Borderless toggle button with an icon from a class path location, a larger rollover icon and a tooltip. */
public class ToggleButton extends JToggleButton {
	private static final long serialVersionUID = 1L;

	public ToggleButton(String text, String location, int size, String tooltip) {
		super(text);
		URL url = this.getClass().getClassLoader().getResource(location);
		Icon icon = IconLoader2.loadIcon(url, size);
		setIcon(icon);
		Icon iconRollover = IconLoader2.loadIcon(url, (int) (size * 1.2));
		setRolloverIcon(iconRollover);
		setToolTipText(tooltip);
		setMargin(new Insets(0, 0, 0, 0));
		setFocusPainted(false);
	}
}
