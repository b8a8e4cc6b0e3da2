package unnamed;

/**
 * A kind of shape that can be built into a document, such as a sphere: named, with properties, made in a
 * context. A subclass builds the shape's node.
 */
public abstract class Feature implements Component2 {

	private final String name;
	/** What the feature is made in. */
	protected final Context context;

	/** The properties of the feature, by name. */
	public final PropertyMap properties = new PropertyMap();

	protected Feature(String name, Context context) {
		this.name = name;
		this.context = context;
	}

	public String getName() {
		return name;
	}

	/** @return the key of the feature: its name */
	@Override
	public String getKey() {
		return name;
	}

	/**
	 * @return the component the feature makes in the document; none (null) for a feature that only builds its
	 *         shape's node
	 */
	public ActiveComponent createComponent(Workspace3 workspace, DataSource source, boolean active, boolean flag) {
		return null;
	}

	/**
	 * Builds the shape's node.
	 *
	 * @param settings the item the node is placed under
	 * @param source the document the node belongs to
	 * @param active make the node the active one
	 * @param flag a choice that the kind of feature may make use of
	 */
	protected abstract ActiveComponent buildNode(Settings2 settings, DataSource source, boolean active, boolean flag);
}
