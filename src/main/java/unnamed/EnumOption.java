package unnamed;

import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A row of a property panel that picks one of the values of an enum for an element's value under a key. */
public class EnumOption<E extends Enum<E>> extends ToggleOption {

	private final Supplier<E[]> values;
	private final Function<E, String> names;

	/**
	 * @param values the values to pick from
	 * @param names the text a value is shown with
	 * @param layout how the row is added to its parent, null for its parent's
	 */
	public EnumOption(Messages label, ExtensionKey key, Element4 element, Supplier<E[]> values,
			Function<E, String> names, PropertyDescriptor layout) {
		super(label, key, element, layout);
		this.values = values;
		this.names = names;
	}

	@Override
	public JComponent createComponent() {
		JComboBox<E> box = new JComboBox<>(values.get());
		box.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public java.awt.Component getListCellRendererComponent(javax.swing.JList<?> list, Object value,
					int index, boolean selected, boolean focus) {
				@SuppressWarnings("unchecked")
				String text = value == null ? "" : names.apply((E) value);
				return super.getListCellRendererComponent(list, text, index, selected, focus);
			}
		});
		box.setSelectedItem(element.getProperty(key));
		box.addActionListener(e -> {
			if (element instanceof SettingsPage && key instanceof Key)
				((SettingsPage) element).setValue((Key) key, box.getSelectedItem(), false);
		});
		JPanel row = new JPanel();
		row.add(new JLabel(label.toString()));
		row.add(box);
		return row;
	}
}
