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

	/** Lays out and redraws every window of the program. */
	public static void refreshAll() {
		for (java.awt.Window window : java.awt.Window.getWindows()) {
			window.validate();
			window.repaint();
		}
	}

	/**
	 * Shows the component's text as plain (mode 0), as a warning (2, orange) or as an error (3, red); other
	 * modes show it plain.
	 */
	public static void setMode(javax.swing.JComponent component, int mode) {
		component.setForeground(mode == 2 ? new Color(0xCC, 0x66, 0x00)
				: mode == 3 ? Color.RED : javax.swing.UIManager.getColor("Label.foreground"));
	}

	/** Enables or disables the panel and every component inside it. */
	public static void setPanelEnabled(java.awt.Container panel, boolean enabled) {
		panel.setEnabled(enabled);
		for (java.awt.Component child : panel.getComponents()) {
			if (child instanceof java.awt.Container) {
				setPanelEnabled((java.awt.Container) child, enabled);
			} else {
				child.setEnabled(enabled);
			}
		}
	}

	/**
	 * Enables or disables every component inside the container, all the way down, except the components of
	 * the given class (null: none excepted); the container itself stays as it is.
	 */
	public static void setEnabledRecursive(java.awt.Container container, boolean enabled,
			Class<? extends java.awt.Component> except) {
		for (java.awt.Component child : container.getComponents()) {
			if (except == null || !except.isInstance(child))
				child.setEnabled(enabled);
			if (child instanceof java.awt.Container)
				setEnabledRecursive((java.awt.Container) child, enabled, except);
		}
	}

	/** A titled line border in the given color, e.g. to mark a drop area. */
	public static Border createBorder(Color color, String title) {
		return BorderFactory.createTitledBorder(BorderFactory.createLineBorder(color, 2), title);
	}
}
