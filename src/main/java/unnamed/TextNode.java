package unnamed;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** A row of a property panel that shows a value of an element in a text field, with a button beside it or not. */
public class TextNode extends ToggleOption {

	private final ActionKind action;
	private final FieldSpec field;
	private final ButtonFactory button;

	public TextNode(Messages label, PropertyKey2 key, ActionKind action, Element4 element, PropertyDescriptor layout,
			FieldSpec field, ButtonFactory button) {
		super(label, key, element, layout);
		this.action = action;
		this.field = field;
		this.button = button;
	}

	public TextNode(Messages label, PropertyKey2 key, Element4 element, FieldSpec field, PropertyDescriptor layout) {
		this(label, key, null, element, layout, field, null);
	}

	@Override
	public JComponent createComponent() {
		JComponent text = field.createComponent(element.getProperty(key));
		if (button == null)
			return text;
		JPanel panel = new JPanel(new MigLayout("insets 0", "[grow][]"));
		panel.add(text, field.isFill() ? "growx" : "");
		panel.add(button.getComponent());
		return panel;
	}
}
