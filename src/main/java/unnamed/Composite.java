package unnamed;

/** An element made of parts, whose color is that of its parts. */
public interface Composite {

	/** @return whether the element can be drawn transparent */
	boolean supportsTransparency();
}
