package unnamed;

/** The node value of a document in the document tree. */
public class DocumentNode implements NodeValue {

	private final Document3 document;

	public DocumentNode(Document3 document) {
		this.document = document;
	}

	/** @return the document, or null for the root node */
	public Document3 getDocument() {
		return document;
	}

	/** @return the document as text */
	@Override
	public String toString() {
		return String.valueOf(document);
	}
}
