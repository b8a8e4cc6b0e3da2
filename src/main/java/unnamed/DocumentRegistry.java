package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners when a document was loaded (see {@link DocumentListener}). */
public class DocumentRegistry {

	private final List<DocumentListener> listeners = new CopyOnWriteArrayList<>();

	public void addDocumentListener(DocumentListener listener) {
		listeners.add(listener);
	}

	/** Tells the listeners that the document was loaded. */
	public void documentLoaded(DocumentInfo document) {
		DocumentEvent event = new DocumentEvent(this, document);
		for (DocumentListener listener : listeners) {
			listener.onDocumentLoaded(event);
		}
	}
}
