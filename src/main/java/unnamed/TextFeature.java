package unnamed;

/** A text read from an XML file. */
public class TextFeature extends ImportedFeature {

	public TextFeature() {
		super("text");
	}
}
