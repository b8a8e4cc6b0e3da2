package unnamed;

/** A text and the kind of thing it names. */
public class Annotation {

	private final String text;
	private final Class<?> type;

	public Annotation(String text, Class<?> type) {
		this.text = text;
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public Class<?> getType() {
		return type;
	}

	@Override
	public String toString() {
		return text;
	}
}
