package unnamed;

/** The link of a schedule entry to a resource it uses: a component of the scene. */
public class PathSet {

	private final ActiveComponent resource;

	public PathSet(ActiveComponent resource) {
		this.resource = resource;
	}

	/** @return the component the entry uses */
	public ActiveComponent getResource() {
		return resource;
	}
}
