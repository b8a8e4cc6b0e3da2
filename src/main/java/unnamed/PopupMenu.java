package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.JPopupMenu;

/**
 * Builds popup menus from a list of menu items.
 */
public class PopupMenu {

	private final List<?> items;

	public PopupMenu(List<?> items) {
		this.items = items;
	}

	/**
	 * @return a popup holding the items, for the invoker, placed at x, y of the invoker (not shown yet)
	 */
	public JPopupMenu createPopup(Component invoker, int x, int y) {
		JPopupMenu popup = new JPopupMenu();
		for (Object item : items)
			popup.add((Component) item);
		popup.setInvoker(invoker);
		if (invoker != null && invoker.isShowing()) {
			java.awt.Point location = invoker.getLocationOnScreen();
			popup.setLocation(location.x + x, location.y + y);
		}
		return popup;
	}

	private Object subject;
	private java.awt.event.MouseListener source;

	/** A menu about one subject (an account or a scene object), opened by the listener's clicks. */
	public PopupMenu(Object subject, java.awt.event.MouseListener source) {
		this(java.util.Collections.emptyList());
		this.subject = subject;
		this.source = source;
	}

	/** Shows a popup titled with the subject at x, y of the invoker. */
	public void show(Component invoker, int x, int y) {
		JPopupMenu popup = createPopup(invoker, x, y);
		popup.setLabel(String.valueOf(subject));
		popup.show(invoker, x, y);
	}
}
