package unnamed;

/** A kind of tool: its name and the options that the tools made from it start with. */
public class FileTypeSpec implements ListItem {

	private final String name;
	private final PropertyMap options = new PropertyMap();

	public FileTypeSpec(String name) {
		this.name = name;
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
