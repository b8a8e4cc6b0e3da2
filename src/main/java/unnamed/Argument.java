package unnamed;

/** An argument of an extension point: a text value. */
public class Argument {

	private final String value;

	public Argument(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
