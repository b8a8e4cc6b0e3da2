package unnamed;

/** A mark posted by a part of the program; {@link Markers} keeps the posted ones. */
public class Marker {

	private final String text;

	Marker(String text) {
		this.text = text;
	}

	/** Posts a new mark with the text. */
	public static void post(String text) {
		Markers.add(new Marker(text));
	}

	@Override
	public String toString() {
		return text;
	}
}
