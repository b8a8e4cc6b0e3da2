package unnamed;

import javax.swing.JPanel;

/** The panel of an editor dialog that holds its parts (laid out by the dialog). */
public class EditorPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	final EditorContext owner;
	/** the kind of editor */
	final byte kind;

	public EditorPanel(EditorContext owner, byte kind) {
		this.owner = owner;
		this.kind = kind;
	}

	/** the group the parts of an amount editor are laid out in, from its row on; null for others */
	private javax.swing.JPanel group;
	private String textLabel;
	private String amountLabel;
	private java.util.concurrent.atomic.AtomicInteger row;
	/** the description of an amount editor */
	javax.swing.JTextField textField;
	private javax.swing.JTextField amountField;
	/** the amount of an amount editor */
	geom.Matrix4 matrix;

	/** An amount editor (see {@link AmountFormat#createEditor}). */
	EditorPanel(javax.swing.JPanel group, String textLabel, String amountLabel, geom.Matrix4 amount,
			java.util.concurrent.atomic.AtomicInteger row) {
		this(null, (byte) 0);
		this.group = group;
		this.textLabel = textLabel;
		this.amountLabel = amountLabel;
		this.matrix = amount;
		this.row = row;
		textField = new javax.swing.JTextField();
		amountField = new javax.swing.JTextField(String.valueOf(amount));
		textField.setEnabled(false);
		amountField.setEnabled(false);
		ComponentUtil.addChangeListener(amountField, e -> readAmount());
	}

	/** Takes the amount typed in (its sixteen numbers, row by row, as the field shows it) once it is whole. */
	private void readAmount() {
		String[] parts = amountField.getText().trim().split("[,\\s]+");
		if (parts.length != 16)
			return;
		float[] values = new float[16];
		try {
			for (int i = 0; i < 16; i++)
				values[i] = Float.parseFloat(parts[i]);
		} catch (NumberFormatException e) {
			return;
		}
		matrix = new geom.Matrix4(new org.jogamp.vecmath.Matrix4f(values));
	}

	/** Lays out the description and amount of an amount editor in its group; the row moves past them. */
	public void build() {
		int r = row.get();
		group.add(new javax.swing.JLabel(textLabel), "cell 0 " + r);
		group.add(textField, "cell 1 " + r + ",growx");
		group.add(new javax.swing.JLabel(amountLabel), "cell 0 " + (r + 1));
		group.add(amountField, "cell 1 " + (r + 1) + ",growx");
		row.set(r + 2);
	}

	public void setTextEnabled(boolean enabled) {
		textField.setEnabled(enabled);
	}

	public void setAmountEnabled(boolean enabled) {
		amountField.setEnabled(enabled);
	}
}
