package unnamed;

import java.awt.LayoutManager;

import net.miginfocom.swing.MigLayout;

/**
 * Builds a MigLayout from layout, column and row constraints.
 */
public class LayoutBuilder extends PropertyDescriptor {

	private boolean fill;

	public LayoutBuilder() {
	}

	public LayoutBuilder columns(String columnConstraints) {
		this.columnConstraints = columnConstraints;
		return this;
	}

	public LayoutBuilder rows(String rowConstraints) {
		this.rowConstraints = rowConstraints;
		return this;
	}

	/** Sets the layout constraints (gaps, insets...). */
	public LayoutBuilder gaps(String layoutConstraints) {
		this.layoutConstraints = layoutConstraints;
		return this;
	}

	public LayoutBuilder(String layoutConstraints, String columnConstraints, String rowConstraints) {
		this.layoutConstraints = layoutConstraints;
		this.columnConstraints = columnConstraints;
		this.rowConstraints = rowConstraints;
	}

	/** Sets the constraint the component laid out so is added to its parent with. */
	public LayoutBuilder cell(String constraint) {
		this.constraint = constraint;
		return this;
	}

	/**
	 * Lets the layout fill the whole container
	 */
	public void setFill(boolean fill) {
		this.fill = fill;
	}

	public LayoutManager build() {
		String constraints = layoutConstraints == null ? "" : layoutConstraints;
		if (fill)
			constraints = constraints.isEmpty() ? "fill" : constraints + ", fill";
		return new MigLayout(constraints, columnConstraints, rowConstraints);
	}
}
