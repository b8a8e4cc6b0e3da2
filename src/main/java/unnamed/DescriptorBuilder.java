package unnamed;

/**
 * Builds the layout descriptor of a panel node: the MigLayout constraints of its layout, columns and rows, and
 * the constraint its component is added with.
 */
public class DescriptorBuilder extends PropertyDescriptor {

	public DescriptorBuilder() {
	}

	/** A builder with the constraints of the layout, its columns and its rows. */
	public DescriptorBuilder(String layoutConstraints, String columnConstraints, String rowConstraints) {
		super(layoutConstraints, columnConstraints, rowConstraints);
	}

	/** @return a new layout with the constraints set so far */
	public net.miginfocom.swing.MigLayout build() {
		return toLayout();
	}

	/** Sets the constraints of the layout as a whole. */
	public DescriptorBuilder withName(String layoutConstraints) {
		this.layoutConstraints = layoutConstraints;
		return this;
	}

	/** Sets the constraints of the columns. */
	public DescriptorBuilder withType(String columnConstraints) {
		this.columnConstraints = columnConstraints;
		return this;
	}

	/** Sets the constraints of the rows. */
	public DescriptorBuilder withDefault(String rowConstraints) {
		this.rowConstraints = rowConstraints;
		return this;
	}

	/** @return a descriptor with the constraints set so far, whose component is added with the constraint */
	public PropertyDescriptor build(String constraint) {
		PropertyDescriptor descriptor = new PropertyDescriptor(layoutConstraints, columnConstraints, rowConstraints);
		descriptor.constraint = constraint;
		return descriptor;
	}
}
