package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Clicks on the picker's table: a click shows the entry clicked in the picker's preview; a double click takes
 * it, when the picker has something to take it for.
 */
class TableMouseAdapter extends MouseAdapter {
	private final FilePickerDialog dialog;

	TableMouseAdapter(FilePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		dialog.propertyChange(null);
		if (e.getClickCount() == 2 && dialog.hasOptions())
			dialog.applyAndClose();
	}
}
