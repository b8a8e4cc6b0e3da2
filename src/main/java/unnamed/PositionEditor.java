package unnamed;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jogamp.vecmath.Tuple3d;

import geom.ClipboardItem;
import net.miginfocom.swing.MigLayout;

/** Edits a position: a labelled text field per coordinate. */
public class PositionEditor extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final String[] AXES = { "X", "Y", "Z" };

	private final JTextField[] fields;
	private final ChangeListener listener;
	private ClipboardItem value;

	/**
	 * @param title the editor's title, shown before the fields
	 * @param readOnly whether the fields can't be edited
	 * @param kind how many coordinates the position has
	 * @param availability whether the editor is enabled
	 * @param listener told when the user enters a coordinate; may be null
	 */
	public PositionEditor(Messages title, boolean readOnly, PositionKind kind, Availability availability, ChangeListener listener) {
		this.listener = listener;
		setLayout(new MigLayout("insets 0"));
		String text = title == null ? "" : title.toString();
		if (!text.isEmpty()) {
			add(new JLabel(text));
		}
		fields = new JTextField[kind.getDimensions()];
		for (int i = 0; i < fields.length; i++) {
			add(new JLabel(AXES[i]));
			fields[i] = new JTextField(10);
			fields[i].setEditable(!readOnly);
			fields[i].setEnabled(availability == Availability.ENABLED);
			fields[i].addActionListener(e -> fireChanged());
			add(fields[i]);
		}
	}

	/** Shows the item's coordinates. */
	public void setValue(ClipboardItem item) {
		value = item;
		if (item instanceof Tuple3d) {
			Tuple3d t = (Tuple3d) item;
			double[] coordinates = { t.x, t.y, t.z };
			for (int i = 0; i < fields.length; i++) {
				fields[i].setText(String.valueOf(coordinates[i]));
			}
		}
	}

	public ClipboardItem getValue() {
		return value;
	}

	/** The coordinates in the fields; a field that holds no number gives NaN. */
	public double[] getCoordinates() {
		double[] coordinates = new double[fields.length];
		for (int i = 0; i < fields.length; i++) {
			try {
				coordinates[i] = Double.parseDouble(fields[i].getText().trim());
			} catch (NumberFormatException e) {
				coordinates[i] = Double.NaN;
			}
		}
		return coordinates;
	}

	private void fireChanged() {
		if (listener != null) {
			listener.stateChanged(new ChangeEvent(this));
		}
	}
}
