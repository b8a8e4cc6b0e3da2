package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Enables the key prompt's OK button while the key field holds a key (not only blanks). */
class KeyFieldDocumentListener implements DocumentListener {
	private final KeyPromptDialog dialog;

	KeyFieldDocumentListener(KeyPromptDialog dialog) {
		this.dialog = dialog;
	}

	private void update() {
		// the field gets its first text before the buttons are made
		if (dialog.okButton != null)
			dialog.okButton.setEnabled(!CollectionUtil.isBlank(dialog.keyField.getText()));
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		update();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		update();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		update();
	}
}
