/*
 * Makes the owner window reload its source whenever the watched document changes; the insert,
 * remove and attribute callbacks all go through refresh.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentRefreshListener implements DocumentListener {
    final CreatorWindow owner;

    DocumentRefreshListener(final CreatorWindow owner) {
        this.owner = owner;
    }

    @Override
	public void changedUpdate(DocumentEvent e) {
		refresh();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		refresh();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		refresh();
	}

	/**
	 * Exposed so callers can force the same reload without a document event.
	 */
	public void refresh() {
        this.owner.loadSource();
	}
}
