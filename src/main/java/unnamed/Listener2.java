package unnamed;

import java.util.EventListener;

/** Callbacks of a document (dialog, file...) that is opened, closed, saved, changed or cancelled. */
public interface Listener2 extends EventListener {

	void onOpen(Event5 event);

	void onClose(Event5 event);

	void onSave(Event5 event);

	void onChange(Event5 event);

	void onCancel(Event5 event);
}
