/*
 * Tree table that keeps its dialog owner and switches its cursor with its enabled state: a wait
 * cursor while disabled and the default cursor once enabled again.
 */
package unnamed;

import java.awt.Cursor;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * Extended version of {@link JXTreeTable} that sets the cursor automatically.
 */
class ConfigTreeTable extends JXTreeTable {

	final DialogOwner owner;

	ConfigTreeTable(DialogOwner owner, TreeTableModel model) {
		super(model);
		this.owner = owner;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setCursor(new Cursor(enabled ? Cursor.DEFAULT_CURSOR
				: Cursor.WAIT_CURSOR));
	}
}
