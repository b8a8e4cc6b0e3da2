package unnamed;

/** Describes the property set in use; null when none is set. */
public final class PropertyDescriptor {
	private static String description;

	private PropertyDescriptor() {
	}

	public static String describe() {
		return description;
	}
}
