package unnamed;

/** Something under the pointer that a view can describe in its tooltip. */
public interface NodeVisitor {

	/** @return the text (HTML allowed) that tells what this is */
	String describe();
}
