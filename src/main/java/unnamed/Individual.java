package unnamed;

/** A single item of the scene. */
public class Individual {

	private final ActiveComponent component;

	public Individual(ActiveComponent component) {
		this.component = component;
	}

	/** @return the component the item is */
	public ActiveComponent getComponent() {
		return component;
	}

	/** @return the value as an item: itself when it is one, else an item of the component it is */
	public static Individual wrap(Object value) {
		return value instanceof Individual ? (Individual) value : new Individual((ActiveComponent) value);
	}

	/** @return an item like this one for the component */
	public Individual copyFor(ActiveComponent other) {
		return new Individual(other);
	}
}
