package unnamed;

import javax.swing.JComponent;

/** A row of a property panel that shows a button acting on a value of an element. */
public class ButtonNode extends ToggleOption {

	private final ButtonFactory button;

	public ButtonNode(Messages label, ExtensionKey key, Element4 element, ButtonFactory button,
			PropertyDescriptor layout) {
		super(label, key, element, layout);
		this.button = button;
	}

	@Override
	public JComponent createComponent() {
		return button.getComponent();
	}
}
