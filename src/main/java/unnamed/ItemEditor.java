package unnamed;

/** A tool made from a kind of tool ({@link FileTypeSpec}), open on a layer of the scene with its options. */
public class ItemEditor implements ListItem {

	private final FileTypeSpec spec;
	private final PropertyMap options = new PropertyMap();
	private Layer2 layer;

	ItemEditor(FileTypeSpec spec) {
		this.spec = spec;
		options.putAll(spec.getOptions());
	}

	/**
	 * Makes a tool of the kind, opens it on the layer and registers it with the workspace.
	 *
	 * @return the tool
	 */
	public static ItemEditor create(FileTypeSpec spec, Layer2 layer) {
		ItemEditor tool = new ItemEditor(spec);
		ItemPersistence.open(tool, layer, tool.getOptions());
		Workspace3.getInstance().register(tool);
		return tool;
	}

	@Override
	public String getName() {
		return spec.getName();
	}

	/** @return the kind the tool was made from */
	public FileTypeSpec getSpec() {
		return spec;
	}

	public PropertyMap getOptions() {
		return options;
	}

	/** @return the layer the tool is open on, or null */
	public Layer2 getLayer() {
		return layer;
	}

	/** Opens the tool on the layer; the options are taken over. */
	void open(Layer2 layer, PropertyMap options) {
		this.layer = layer;
		if (options != this.options)
			this.options.putAll(options);
	}

	/** @return the box of the item of the layer the tool is open on; null while it is open on none */
	@Override
	public Box2 getBounds() {
		return layer != null && layer.getItem() != null ? layer.getItem().getBounds() : null;
	}

	@Override
	public String toString() {
		return getName();
	}
}
