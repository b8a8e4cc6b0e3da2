package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** While the mouse is over the map editor's views button, the device's view shows the hand cursor. */
class ViewsButtonMouseListener extends MouseAdapter {
	private final MapEditorPanel panel;

	ViewsButtonMouseListener(MapEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		panel.setHandCursor();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		panel.selectDefault();
	}
}
