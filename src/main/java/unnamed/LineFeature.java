package unnamed;

/** A line read from an XML file. */
public class LineFeature extends ImportedFeature {

	public LineFeature() {
		super("line");
	}
}
