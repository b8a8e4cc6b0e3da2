package unnamed;

/** A yes/no state that can be changed from within a lambda. */
public class SelectionState {

	private boolean value;
	private final String label;
	/** What a menu item showing the state runs with the new value when it is clicked; null for nothing. */
	public java.util.function.Consumer<Boolean> onToggle;

	public SelectionState() {
		this(null);
	}

	/** A state shown (e.g. by a menu item) under the label. */
	public SelectionState(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/** @return a check box icon, ticked for a selected state */
	public static javax.swing.Icon icon(boolean selected) {
		return new javax.swing.Icon() {
			@Override
			public void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y) {
				g.setColor(java.awt.Color.DARK_GRAY);
				g.drawRect(x + 1, y + 1, 11, 11);
				if (selected) {
					g.drawLine(x + 3, y + 7, x + 5, y + 10);
					g.drawLine(x + 5, y + 10, x + 10, y + 3);
				}
			}

			@Override
			public int getIconWidth() {
				return 14;
			}

			@Override
			public int getIconHeight() {
				return 14;
			}
		};
	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}
}
