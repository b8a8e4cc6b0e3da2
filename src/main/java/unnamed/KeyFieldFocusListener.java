package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Selects the whole key when the key field gets the focus, so a typed or pasted key replaces it. */
class KeyFieldFocusListener extends FocusAdapter {
	private final KeyPromptDialog dialog;

	KeyFieldFocusListener(KeyPromptDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void focusGained(FocusEvent e) {
		dialog.keyField.selectAll();
	}
}
