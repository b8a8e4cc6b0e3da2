package unnamed;

/** An event of a task of a task group (done, failed...): the named values it carries, the task among them. */
public class StageEvent {

	private final PropertyMap properties;

	public StageEvent(PropertyMap properties) {
		this.properties = properties;
	}

	public PropertyMap getProperties() {
		return properties;
	}
}
