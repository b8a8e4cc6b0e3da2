package unnamed;

import javax.swing.JComponent;

/**
 * An editor of a property of type T: the component that shows the value, the value read from the property
 * and the value the user has entered.
 */
public abstract class PropertyEditor<T> {

	/** the property edited */
	protected final PropertyModel model;

	protected PropertyEditor(PropertyModel model) {
		this.model = model;
		if (model != null)
			model.addListener(this::onEvent);
	}

	/** @return how the editor's component is laid out and added */
	protected PropertyDescriptor buildDescriptor() {
		return new DescriptorBuilder();
	}

	/** Called when the value of the property changes; a plain editor does nothing then. */
	protected void onEvent(PropertyEvent event) {
	}

	/** @return the value stored in the property, as it is */
	protected Object getStoredValue() {
		return model.getValue();
	}

	/** @return the value of the property, see {@link #readValue()} */
	public T get() {
		return readValue();
	}

	/** Shows the value in the editor. */
	public void accept(T value) {
		setValue(value);
	}

	/** Writes the value the editor shows to the property. */
	public void commit() {
		model.setValue(getCurrentValue());
	}

	/** @return the rules of whether the property may be edited */
	public AvailabilityRules getAvailabilityRules() {
		return model.getAvailabilityRules();
	}

	/** @return the key of the property */
	public Extension getProperty() {
		return model.getKey();
	}

	public String getToolTip() {
		return model.getToolTip();
	}

	/** Shows the value in the editor. */
	protected abstract void setValue(T value);

	/** @return the value of the property */
	protected abstract T readValue();

	/** @return the value the editor shows now */
	public abstract T getCurrentValue();

	/** @return a new component of the editor */
	protected abstract JComponent createComponent();

	/** @return the component that edits the value */
	public abstract JComponent getEditorComponent();
}
