package unnamed;

import java.awt.event.ActionListener;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** Makes the buttons of the title bars of views. */
public class ActionFactory {

	private ActionFactory() {
	}

	/**
	 * Adds a button to the actions.
	 *
	 * @param text the text of the button (a message key, translated)
	 * @param icon the file of the button's icon
	 * @param size the size of the icon
	 * @return the added button
	 */
	public static SimpleButtonAction addButton(DefaultDockActionSource actions, String text, String icon, int size,
			ActionListener listener) {
		SimpleButtonAction button = new SimpleButtonAction();
		button.setText(Messages2.translate(text));
		button.setIcon(IconLoader.loadIconFromString(icon, size));
		button.addActionListener(listener);
		actions.add(button);
		return button;
	}
}
