package unnamed;

import java.awt.Font;

import javax.swing.JPopupMenu;

/** A popup menu whose items are drawn in its own font (see {@link RunnableMenuItem}). */
public class MenuPanel extends JPopupMenu {

	private static final long serialVersionUID = 1L;

	/** the font the menu's items are drawn in */
	Font menuFont;

	public MenuPanel(Font menuFont) {
		this.menuFont = menuFont;
	}
}
