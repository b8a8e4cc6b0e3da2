package unnamed;

/**
 * A label shown over the views of the workspace; in a calendar view a row with the items under it. It describes
 * itself by its text.
 */
public interface LabelNode extends NodeVisitor {

	/** @return whether the calendar view shows the row while it shows only the visible ones */
	default boolean isVisible() {
		return true;
	}

	/** @return the items under the label, or null for none */
	default java.util.ArrayList<ModelItem> getChildren() {
		return null;
	}

	/** @return whether each activity under the label is enabled for the component (and there is one) */
	default boolean isOwnedBy(ActiveComponent component) {
		java.util.ArrayList<ModelItem> children = getChildren();
		if (children == null || children.isEmpty())
			return false;
		for (ModelItem child : children)
			if (child instanceof ActivityNode && !((ActivityNode) child).isOwnedBy(component))
				return false;
		return true;
	}

	@Override
	default String describe() {
		return toString();
	}
}
