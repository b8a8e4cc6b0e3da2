package unnamed;

import net.miginfocom.swing.MigLayout;

/**
 * Describes the property set in use ({@link #describe()}; null when none is set). An instance describes how a
 * panel node lays out its children (the MigLayout constraints of the layout, columns and rows) and the
 * constraint its component is added to its parent with.
 */
public class PropertyDescriptor {
	private static String description;

	protected String layoutConstraints = "";
	protected String columnConstraints = "";
	protected String rowConstraints = "";
	/** The constraint the node's component is added to its parent with. */
	public String constraint = "";

	protected PropertyDescriptor() {
	}

	PropertyDescriptor(String layoutConstraints, String columnConstraints, String rowConstraints) {
		this.layoutConstraints = layoutConstraints;
		this.columnConstraints = columnConstraints;
		this.rowConstraints = rowConstraints;
	}

	public static String describe() {
		return description;
	}

	/** @return a new layout with the constraints */
	public MigLayout toLayout() {
		return new MigLayout(layoutConstraints, columnConstraints, rowConstraints);
	}

	public String getConstraint() {
		return constraint;
	}
}
