package unnamed;

/** An element with no values, standing for a row that shows nothing; it may name the element it stands in for. */
public class EmptyElement implements Element4 {
	private final Element4 source;

	public EmptyElement(Element4 source) {
		this.source = source;
	}

	@Override
	public String getDisplayName() {
		return source == null ? "" : source.getDisplayName();
	}
}
