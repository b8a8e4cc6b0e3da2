package unnamed;

import javax.swing.JPopupMenu;

/** A separator line between the entries of a context menu. */
public class SeparatorItem extends JPopupMenu.Separator implements Node2 {
	private static final long serialVersionUID = 1L;
}
