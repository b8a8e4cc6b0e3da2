package unnamed;

/** Builds a text piece by piece: a text to start from, with more text appended. */
public class TextBuilder {

	private final StringBuilder text = new StringBuilder();

	/** Starts the text anew from the given one. */
	public void setText(String value) {
		text.setLength(0);
		text.append(value);
	}

	public TextBuilder append(String value) {
		text.append(value);
		return this;
	}

	public String getText() {
		return text.toString();
	}
}
