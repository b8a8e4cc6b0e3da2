package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Updates the entry list dialog's buttons when the selected row changes. */
class EntrySelectionListener implements ListSelectionListener {
	private final EntryListDialog dialog;

	EntrySelectionListener(EntryListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
			dialog.updateSelection();
		}
	}
}
