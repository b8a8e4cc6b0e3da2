package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Rows of a table of entries. Rows added with {@link #addEntry} stand for an {@link Item3}, laid out by
 * {@link EntryColumn}, and edits of their cells go to the entry; rows added as plain values are shown
 * only, and change through their owner.
 */
public class EntryTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	private final Component owner;
	private final List<Item3> entries = new ArrayList<>();

	public EntryTableModel(Component owner, Object[][] data, Object[] columns) {
		super(data, columns);
		this.owner = owner;
	}

	public Component getOwner() {
		return owner;
	}

	/** Adds a row for the entry, active and not in edit mode. */
	public void addEntry(Item3 entry) {
		entries.add(entry);
		Vector<Object> row = new Vector<>();
		for (EntryColumn column : EntryColumn.values()) {
			row.add(column == EntryColumn.activeColumn ? Boolean.TRUE
					: column == EntryColumn.editModeColumn ? Boolean.FALSE : entry.getValue(column));
		}
		addRow(row);
	}

	/** The entry of the row; null for none. */
	public Item3 getEntry(int row) {
		return row >= 0 && row < entries.size() ? entries.get(row) : null;
	}

	public List<Item3> getEntries() {
		return entries;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		if (!entries.isEmpty() && column < EntryColumn.values().length) {
			return EntryColumn.values()[column].getType();
		}
		return super.getColumnClass(column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		Item3 entry = getEntry(row);
		return entry != null && entry.isEnabled() && column != EntryColumn.idColumn.getIndex();
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		super.setValueAt(value, row, column);
		Item3 entry = getEntry(row);
		if (entry != null && column < EntryColumn.values().length) {
			entry.setValue(EntryColumn.values()[column], value);
		}
	}
}
