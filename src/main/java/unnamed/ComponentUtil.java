package unnamed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

/** Helpers for Swing components. */
public final class ComponentUtil {
	private ComponentUtil() {
	}

	/** The window that holds the component, or null. */
	public static java.awt.Window getWindowAncestor(java.awt.Component component) {
		return SwingUtilities.getWindowAncestor(component);
	}

	/**
	 * Calls the listener, with the component as the event source, after each change of the component's
	 * text. The call comes after the change's notification, so the listener may change the text.
	 */
	public static void addChangeListener(JTextComponent component, ChangeListener listener) {
		component.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				changed();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				changed();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				changed();
			}

			private void changed() {
				SwingUtilities.invokeLater(() -> listener.stateChanged(new ChangeEvent(component)));
			}
		});
	}

	/** A titled line border in the given color, e.g. to mark a drop area. */
	public static Border createBorder(Color color, String title) {
		return BorderFactory.createTitledBorder(BorderFactory.createLineBorder(color, 2), title);
	}
}
