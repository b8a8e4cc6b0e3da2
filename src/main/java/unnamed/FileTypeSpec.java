package unnamed;

/** A kind of tool: its name and the options that the tools made from it start with. */
public class FileTypeSpec implements ListItem {

	private final String name;
	private final PropertyMap options = new PropertyMap();

	public FileTypeSpec(String name) {
		this.name = name;
	}

	/**
	 * A kind of tool of the given origin.
	 *
	 * @param key     what the kind is known by; may be null
	 * @param options the options the tools start with; null for none
	 * @param flag    where the kind comes from
	 * @param name    the name the kind is listed under
	 * @param icon    the kind's icon; may be null
	 */
	public FileTypeSpec(String key, PropertyMap options, FileTypeFlag flag, String name, javax.swing.Icon icon) {
		this(name);
		if (options != null)
			this.options.putAll(options);
	}

	@Override
	public String getName() {
		return name;
	}

	/** @return the options the tools made from this kind start with */
	public PropertyMap getOptions() {
		return options;
	}

	@Override
	public String toString() {
		return name;
	}
}
