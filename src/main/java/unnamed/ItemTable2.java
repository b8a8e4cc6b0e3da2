package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** A table of {@link ReportSource}s, one row per item, with the columns of {@link ColumnId}. */
public class ItemTable2 {

	private final List<ReportSource> items = new ArrayList<>();
	private final ItemModel model = new ItemModel();
	private final JTable table = new JTable(model);

	public JTable getTable() {
		return table;
	}

	public int getItemCount() {
		return items.size();
	}

	/** @return the item at the index, or null past the last item */
	public ReportSource getItem(int index) {
		return index < items.size() ? items.get(index) : null;
	}

	public void addItem(ReportSource item) {
		items.add(item);
		model.fireTableRowsInserted(items.size() - 1, items.size() - 1);
	}

	public void removeRow(int row) {
		items.remove(row);
		model.fireTableRowsDeleted(row, row);
	}

	public void clear() {
		items.clear();
		model.fireTableDataChanged();
	}

	/** @return the number of items of the kinds */
	public int countItems(java.util.Collection<FileType2> types) {
		int count = 0;
		for (ReportSource item : items) {
			if (types.contains(item.getFileType()))
				count++;
		}
		return count;
	}

	/** Shows the items' current values. */
	public void refresh() {
		model.fireTableRowsUpdated(0, Math.max(0, items.size() - 1));
	}

	/** Shows the column with the title (see {@link ColumnId#title()}) if it is not shown. */
	public void addColumn(String title) {
		TableColumnModel columns = table.getColumnModel();
		for (int i = 0; i < columns.getColumnCount(); i++) {
			if (title.equals(columns.getColumn(i).getHeaderValue())) {
				return;
			}
		}
		for (ColumnId id : ColumnId.values()) {
			if (id.title().equals(title)) {
				TableColumn column = new TableColumn(id.ordinal());
				column.setHeaderValue(title);
				columns.addColumn(column);
				return;
			}
		}
	}

	/** Takes the column with the model index out of the view. */
	public void hideColumn(int modelIndex) {
		TableColumnModel columns = table.getColumnModel();
		for (int i = 0; i < columns.getColumnCount(); i++) {
			TableColumn column = columns.getColumn(i);
			if (column.getModelIndex() == modelIndex) {
				columns.removeColumn(column);
				return;
			}
		}
	}

	/**
	 * The first item other than {@code except} whose value in the column equals the value.
	 *
	 * @return the item, or null if there is none
	 */
	public ReportSource findMatch(String value, int column, ReportSource except) {
		for (ReportSource item : items) {
			if (item != except && String.valueOf(valueOf(item, column)).equals(value)) {
				return item;
			}
		}
		return null;
	}

	private static Object valueOf(ReportSource item, int column) {
		switch (ColumnId.values()[column]) {
			case FILETYPE:
				return item.getFormat();
			case FILENAME:
				return item.getName();
			case OUTPUTNAME:
				return item.getOutputName();
			case POSITION:
				return item.getPosition();
			case STATUS:
				ItemStatus status = ItemStatus.fromCode(item.getState());
				return status == null ? item.getState() + "%" : status.toString();
			case COMMENT:
				return item.getComment();
			case FILEPATH:
				return item.getFile().getAbsolutePath();
			case FILEEXT:
				return item.getExtension();
			case ID:
				return item instanceof NumberedReportSource ? ((NumberedReportSource) item).getIndex() : item.getId();
			default:
				return item.getState();
		}
	}

	private class ItemModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		@Override
		public int getRowCount() {
			return items.size();
		}

		@Override
		public int getColumnCount() {
			return ColumnId.values().length;
		}

		@Override
		public String getColumnName(int column) {
			return ColumnId.values()[column].title();
		}

		@Override
		public Object getValueAt(int row, int column) {
			return valueOf(items.get(row), column);
		}
	}
}
