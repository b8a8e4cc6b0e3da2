package unnamed;

/** An item of the project's model: its label and the item it belongs to. */
public class ModelItem {

	private final String label;
	private final ModelItem owner;

	public ModelItem() {
		this(null, null);
	}

	/** @param owner the item this one belongs to, null for none */
	public ModelItem(String label, ModelItem owner) {
		this.label = label;
		this.owner = owner;
	}

	public String getLabel() {
		return label;
	}

	/** @return the item this one belongs to, or null */
	public ModelItem getOwner() {
		return owner;
	}
}
