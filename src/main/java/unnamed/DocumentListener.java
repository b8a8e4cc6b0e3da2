package unnamed;

/** Is told by a {@link DocumentRegistry} when a document was loaded, saved or closed. */
public interface DocumentListener {

	void onDocumentLoaded(DocumentEvent event);

	void onDocumentSaved(DocumentEvent event);

	void onDocumentClosed(DocumentEvent event);
}
