package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;

/** A hint shown in a small window of its own, over the host's window. */
public class PopupWindow2 extends JWindow {

	private static final long serialVersionUID = 1L;

	public PopupWindow2(AppHost host, String text) {
		super(host == null ? null : host.getFrame());
		JLabel label = new JLabel(text);
		label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		getContentPane().add(label, BorderLayout.CENTER);
		pack();
	}

	/** Places the hint just below the component (where it is on screen). */
	public void showBelow(Component component) {
		if (!component.isShowing())
			return;
		Point at = component.getLocationOnScreen();
		setLocation(at.x, at.y + component.getHeight());
	}
}
