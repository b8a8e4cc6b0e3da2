package unnamed;

/** A progress event of a task group: the named values it carries (the group, stage, type, progress...). */
public class DataEvent {

	private final PropertyMap properties;

	public DataEvent(PropertyMap properties) {
		this.properties = properties;
	}

	public PropertyMap getProperties() {
		return properties;
	}
}
