package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Applies the new name to the rename dialog's documents as it is typed. */
class NameFieldDocumentListener implements DocumentListener {
	private final RenameDialog dialog;

	NameFieldDocumentListener(RenameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		dialog.commitRename();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		dialog.commitRename();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		dialog.commitRename();
	}
}
