package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPopupMenu;

/** Makes a popup menu open over the parts of a panel, not only over the panel's free space. */
final class PopupMenuSupport {

	private PopupMenuSupport() {
	}

	/** Opens the popup on a popup click over any component inside the container. */
	static void install(Container container, JPopupMenu popupMenu) {
		for (Component child : container.getComponents()) {
			child.addMouseListener(new PopupMenuMouseListener(popupMenu));
			if (child instanceof Container)
				install((Container) child, popupMenu);
		}
	}
}
