package unnamed;

import java.util.Arrays;
import java.util.List;

import javax.swing.RowFilter;

import org.jdesktop.swingx.JXTable;

/**
 * A table of query results. A filter panel bound to it shows only the rows that pass its filter; the filter
 * finds the values of a row by the names of the columns set as the column info.
 */
public class DataTable extends JXTable implements ChangeListener2 {

	private static final long serialVersionUID = 1L;

	private static boolean searchField = true;

	private List<String> columnNames = List.of();

	/** @return whether the tables are shown with a search field */
	public static boolean hasSearchField() {
		return searchField;
	}

	/** Sets the names of the columns, in the order of the columns of the model. */
	public void setColumnInfo(String[] columns) {
		columnNames = columns == null ? List.of() : Arrays.asList(columns);
	}

	/** Shows only the rows that pass the filter of the change. */
	@Override
	public void onChanged(FilterChange change) {
		FilterElement filter = change == null ? null : change.getElement();
		if (filter == null) {
			setRowFilter(null);
			return;
		}
		setRowFilter(new RowFilter<Object, Object>() {
			@Override
			public boolean include(Entry<? extends Object, ? extends Object> row) {
				return filter.matches(name -> {
					int column = columnNames.indexOf(name);
					return column < 0 || column >= row.getValueCount() ? null : row.getValue(column);
				});
			}
		});
	}

	/** Shows all rows again. */
	@Override
	public void onCleared(FilterChange change) {
		setRowFilter(null);
	}
}
