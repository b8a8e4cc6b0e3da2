package unnamed;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/** A row of a property panel that shows one value of an element under a key; the plain form is a check box. */
public class ToggleOption implements PanelNode {

	protected final Messages label;
	protected final ExtensionKey key;
	protected final Element4 element;
	protected final PropertyDescriptor layout;

	public ToggleOption(Messages label, ExtensionKey key, Element4 element, PropertyDescriptor layout) {
		this.label = label;
		this.key = key;
		this.element = element;
		this.layout = layout;
	}

	/** A row laid out as its parent lays out its rows. */
	public ToggleOption(Messages label, ExtensionKey key, Element4 element) {
		this(label, key, element, null);
	}

	@Override
	public int getPosition() {
		return -1;
	}

	@Override
	public PropertyDescriptor getLayout() {
		return layout;
	}

	@Override
	public JComponent createComponent() {
		JCheckBox box = new JCheckBox(label.toString());
		Object value = element.getProperty(key);
		box.setSelected(Boolean.TRUE.equals(value));
		if (value instanceof Boolean && element instanceof SettingsPage && key instanceof Key)
			box.addActionListener(e -> ((SettingsPage) element).setValue((Key) key, box.isSelected(), false));
		return box;
	}

	@Override
	public NodeStyle getStyle() {
		return Element4.DEFAULT;
	}

	@Override
	public Element4 getMode() {
		return element;
	}

	@Override
	public boolean describe(List<String> lines, int depth) {
		lines.add(Indent.of(depth) + label.getText() + ": " + key);
		return true;
	}
}
