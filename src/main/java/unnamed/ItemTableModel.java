/*
 * Shows a list of FileEntry3 objects in a Swing table, one row per entry. Column count, titles and
 * value classes all come from ColumnId2. Only the selection column can be edited: ticking or
 * clearing it passes a state to the document editor's applyState and then fires an update for that
 * row. The list is kept, not copied, so after it changes a caller must call refresh to redraw the
 * table.
 */
package unnamed;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for {@link FileEntry3}s.
 */
class ItemTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -1849750454719642016L;

	/**
	 * The caller's list, stored by reference. getRowCount and every row lookup read it directly.
	 */
	private final List<FileEntry3> items;

	public ItemTableModel(List<FileEntry3> items) {
		this.items = items;
	}

	public void refresh() {
		fireTableDataChanged();
	}

	public int getRowCount() {
		return items.size();
	}

	public int getColumnCount() {
		return ColumnId2.values().length;
	}

	public String getColumnName(int column) {
		return ColumnId2.fromIndex(column).title();
	}

	public Class<?> getColumnClass(int column) {
		return ColumnId2.fromIndex(column).valueClass();
	}
    
	public Object getValueAt(int row, int column) {

		// Any exception while reading a cell, such as a row out of range, is logged at debug
		// level, and the cell then shows null.
		try {
			FileEntry3 entry = items.get(row);

			switch (ColumnId2.fromIndex(column)) {

				case idColumn:
					return entry.getIdentifier();
					
				case selectionColumn:
					// Shows the inverse of the ignored flag, so a ticked box means the entry is
					// not ignored.
					return !entry.isIgnored();
					
				case chargeColumn:
					return entry.getCharge();

				case stateColumn:
					// An ignored entry shows IGNORED here, whatever its own status is.
					if(entry.isIgnored()){
						return ChangeType.IGNORED;						
					}else{
						return entry.getStatus();
					}

				case fileNameColumn:
					return entry.getFileName();

				case nameColumn:
					return entry.getName();

				case originColumn:
					return entry.getSource();

				case dateColumn:
					return entry.getModified();

				case projectNameColumn:
					return entry.getProjectName();

				case projectIdColumn:
					return entry.getProjectId();
					
				case initialStateColumn:
					return entry.getInitialState();
					
				case originUserColumn:
					return entry.getOriginUser();
					
				case originDateColumn:
					return entry.getOriginDate();
					
				case importedIdColumn:
					return entry.getImportedId();
					
				case filteredColumn:
					return entry.isFiltered();
					
				case refreshColumn:
					return entry.isRefresh();
					
				case ignoredColumn:
					return entry.isIgnored();

				case subscriptionState:
					// Shows an empty string when the entry has no subscription.
					return entry.getSubscription() == null ? "" : entry.getSubscription().getName(); 
				default:
					return null;
			}

		} catch (Exception e) {
			Log.logger.debug(Log.format(e));
		}
		
		return null;
	}

	public FileEntry3 getItem(int index) {
		return items.get(index);
	}

	public boolean isCellEditable(int row, int column) {
		if (column == ColumnId2.selectionColumn.getIndex()) {
			return true;
		} else {
			return false;
		}
	}

	public void setValueAt(Object value, int row, int column) {

		try {
			// Stays true only for the selection column. Any other column clears it, so no event
			// fires for them.
			boolean didChange = true;

			FileEntry3 entry = items.get(row);

			switch (ColumnId2.fromIndex(column)) {
				case selectionColumn:
					// state 1 for a selected entry, 3 for a deselected one
					DocumentManager.getEditor().applyState(entry,
							((Boolean) value) ? 1 : 3);
					break;
				default:
					didChange = false;
					break;
			}

			if (didChange) {
				// Fires an update for the whole row rather than a single cell, so every column of
				// that entry is redrawn.
				this.fireTableRowsUpdated(row, row);
			}

		} catch (Exception e) {
			// If a step fails, for example a value that is not a Boolean, the exception is logged
			// and no update event fires.
			Log.logger.debug(Log.format(e));
		}
	}
}
