/*
 * Re-runs the owner window's target validation on every insert, removal or attribute change in the
 * watched document, through one shared refresh method.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class RefreshListener implements DocumentListener {
    final CreatorWindow owner;

    RefreshListener(final CreatorWindow owner) {
        this.owner = owner;
    }

    @Override
	public void changedUpdate(DocumentEvent de) {
		refresh();
	}

	@Override
	public void removeUpdate(DocumentEvent de) {
		refresh();
	}

	@Override
	public void insertUpdate(DocumentEvent de) {
		refresh();
	}

	public void refresh() {
        this.owner.validateTarget();
	}
}
