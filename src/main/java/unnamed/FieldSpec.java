package unnamed;

import javax.swing.Action;
import javax.swing.text.JTextComponent;

/** Describes a text field (text, tooltip, availability, class, columns, whether it fills its cell) and builds it. */
public class FieldSpec {

	/** the action of a field's button that has none of its own: it does nothing */
	public static final Action DEFAULT_ACTION = ButtonFactory.createAction(() -> {
	});

	private final Messages text;
	private final Messages tooltip;
	private final Availability availability;
	private final Class<? extends JTextComponent> fieldClass;
	private final int columns;
	private final boolean fill;

	public FieldSpec(Messages text, Messages tooltip, Availability availability,
			Class<? extends JTextComponent> fieldClass, Integer columns, Boolean fill) {
		this.text = text;
		this.tooltip = tooltip;
		this.availability = availability;
		this.fieldClass = fieldClass;
		this.columns = columns;
		this.fill = fill;
	}

	public FieldSpec(Messages text, Messages tooltip, Availability availability,
			Class<? extends JTextComponent> fieldClass) {
		this(text, tooltip, availability, fieldClass, 0, false);
	}

	/** @return whether the field fills its cell */
	public boolean isFill() {
		return fill;
	}

	/** @return a new field showing the value */
	public JTextComponent createComponent(Object value) {
		JTextComponent field;
		try {
			field = fieldClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		if (columns > 0 && field instanceof javax.swing.JTextField)
			((javax.swing.JTextField) field).setColumns(columns);
		field.setText(value == null ? text.toString() : value.toString());
		String tip = tooltip.toString();
		if (!tip.isEmpty())
			field.setToolTipText(tip);
		field.setEnabled(availability != Availability.DISABLED);
		field.setEditable(availability == Availability.ENABLED);
		return field;
	}
}
