package unnamed;

import java.util.EventObject;

/** Tells a {@link DocumentListener} which document was loaded, saved or closed. */
public class DocumentEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final transient DocumentInfo document;

	public DocumentEvent(Object source, DocumentInfo document) {
		super(source);
		this.document = document;
	}

	/** @return the document the event is about */
	public DocumentInfo getDocument() {
		return document;
	}
}
