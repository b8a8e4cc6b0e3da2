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

	/**
	 * Gives the button its text, its icon (the named icon file at the size, none when it is not found) and its
	 * tool tip.
	 */
	public static void configureButton(String text, String iconName, int size, String toolTip,
			javax.swing.AbstractButton button) {
		button.setText(text);
		if (iconName != null && !iconName.isEmpty())
			button.setIcon(IconLoader.loadIconFromString(iconName, size));
		button.setToolTipText(toolTip);
	}

	/** @return grid bag constraints for the cell at column x, row y: left aligned, with a small gap around */
	public static java.awt.GridBagConstraints constraints(int x, int y) {
		java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		c.anchor = java.awt.GridBagConstraints.WEST;
		c.insets = new java.awt.Insets(2, 2, 2, 2);
		return c;
	}

	/** @return the colour that text is drawn in: the look and feel's, else black */
	public static Color getTextColor() {
		Color color = javax.swing.UIManager.getColor("Label.foreground");
		return color != null ? color : Color.BLACK;
	}

	/** @return the colour that links are drawn in: the look and feel's, else blue */
	public static Color getLinkColor() {
		Color color = javax.swing.UIManager.getColor("Component.linkColor");
		return color != null ? color : Color.BLUE;
	}

	/**
	 * Has the label show the path in full as its tooltip and, when the path is wider than the label, shortened in
	 * the middle with "...".
	 */
	public static void setPathTip(java.awt.Component owner, javax.swing.JLabel label, java.nio.file.Path path) {
		String full = path.toString();
		label.setToolTipText(full);
		label.addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentResized(java.awt.event.ComponentEvent e) {
				java.awt.FontMetrics metrics = label.getFontMetrics(label.getFont());
				int width = label.getWidth();
				String text = full;
				for (int cut = 1; metrics.stringWidth(text) > width && cut < full.length(); cut++) {
					int keep = (full.length() - cut) / 2;
					text = full.substring(0, keep) + "..." + full.substring(full.length() - keep);
				}
				label.setText(text);
			}
		});
	}

	/** @return the layout of a property panel's color section: its toggles side by side */
	public static LayoutBuilder colorLayout() {
		return new LayoutBuilder("insets 0", "[][][][][]", "[]");
	}

	/** @return the layout of a property panel's visibility section: its check boxes side by side */
	public static LayoutBuilder visibilityLayout() {
		return new LayoutBuilder("insets 0", "[][]", "[]");
	}

	/** @return the layout of a property panel's row: a label column and a growing value column */
	public static LayoutBuilder rowLayout() {
		return new LayoutBuilder("insets 0", "[][grow,fill]", "[]").cell("growx, wrap");
	}
}
