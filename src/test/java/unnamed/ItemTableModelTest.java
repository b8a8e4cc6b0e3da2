package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemTableModelTest {

	@TempDir
	Path dir;

	@Test
	void uncheckingTheSelectionColumnIgnoresTheEntryAndCheckingItTakesItBack() throws Exception {
		Path file = Files.writeString(dir.resolve("plan.msz"), "x");
		FileEntry3 entry = new FileEntry3(file);
		entry.setStatus(ChangeType.NEW);
		ItemTableModel model = new ItemTableModel(List.of(entry));
		int selection = ColumnId2.selectionColumn.getIndex();
		int state = ColumnId2.stateColumn.getIndex();

		assertEquals(ColumnId2.values().length, model.getColumnCount());
		assertTrue(model.isCellEditable(0, selection));
		assertFalse(model.isCellEditable(0, state));
		assertEquals("plan.msz", model.getValueAt(0, ColumnId2.fileNameColumn.getIndex()));
		assertEquals(Boolean.TRUE, model.getValueAt(0, selection));
		assertEquals(ChangeType.NEW, model.getValueAt(0, state));

		model.setValueAt(Boolean.FALSE, 0, selection);
		assertTrue(entry.isIgnored());
		assertEquals(Boolean.FALSE, model.getValueAt(0, selection));
		assertEquals(ChangeType.IGNORED, model.getValueAt(0, state));

		model.setValueAt(Boolean.TRUE, 0, selection);
		assertEquals(ChangeType.NEW, model.getValueAt(0, state));
	}
}
