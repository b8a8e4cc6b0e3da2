package unnamed;

import java.awt.Font;

import javax.swing.JMenuItem;

/** An entry of a context menu that runs its action when chosen. */
public class MenuEntry extends JMenuItem implements Node2 {
	private static final long serialVersionUID = 1L;

	/**
	 * @param text the entry's text
	 * @param isDefault the entry is what the menu's subject does by default: it is shown in bold
	 * @param command the entry's action command
	 * @param action what choosing the entry does
	 */
	public MenuEntry(Messages text, boolean isDefault, String command, Runnable action) {
		super(text.toString());
		if (isDefault)
			setFont(getFont().deriveFont(Font.BOLD));
		setActionCommand(command);
		addActionListener(e -> action.run());
	}
}
