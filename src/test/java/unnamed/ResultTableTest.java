package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.junit.jupiter.api.Test;

class ResultTableTest {

	private static ResultTable table(String... headers) {
		ResultTable table = new ResultTable();
		table.getDefaultModel().setRowCount(0);
		table.setColumnHeaders(headers);
		return table;
	}

	@Test
	void headersMakeAReadOnlySingleSelectionTable() {
		ResultTable table = table("name", "count");
		table.getDefaultModel().addRow(new Object[] { "a", 3 });
		assertEquals(2, table.getColumnCount());
		assertEquals("count", table.getColumnName(1));
		assertEquals(ListSelectionModel.SINGLE_SELECTION, table.getSelectionModel().getSelectionMode());
		assertFalse(table.isCellEditable(0, 0));
		table.setValueAt("b", 0, 0);
		assertEquals("a", table.getValueAt(0, 0));
	}

	@Test
	void eachTableKeepsItsOwnRowsAndHeaders() {
		ResultTable first = table("name", "count");
		first.getDefaultModel().addRow(new Object[] { "a", 3 });
		table("id");
		assertEquals(2, first.getColumnCount());
		assertEquals(1, first.getRowCount());
	}

	@Test
	void hiddenColumnsHaveNoWidth() {
		ResultTable table = table("id", "name");
		table.hideColumns(new int[] { 0 });
		assertEquals(0, table.getColumnModel().getColumn(0).getMaxWidth());
		assertEquals(0, table.getColumnModel().getColumn(0).getPreferredWidth());
	}

	@Test
	void columnAlignmentIsSet() {
		ResultTable table = table("name", "count");
		table.setColumnAlignment(1, SwingConstants.RIGHT);
		DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) table.getColumnModel().getColumn(1).getCellRenderer();
		assertEquals(SwingConstants.RIGHT, renderer.getHorizontalAlignment());
	}

	@Test
	void columnClassIsThatOfTheFirstRow() {
		ResultTable table = table("name", "count");
		table.getDefaultModel().addRow(new Object[] { "a", 3 });
		assertEquals(Integer.class, table.getColumnClass(1));
	}
}
