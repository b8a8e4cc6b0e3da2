package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DocumentManagerTest {

    @TempDir
    Path folder;

    @Test
    void tableOfSourceFolderCountsNewAndDeletedSelectedFilesAndTakesNames() throws Exception {
        Files.writeString(folder.resolve("a.txt"), "a");
        Files.writeString(folder.resolve("b.txt"), "b");
        Settings.getInstance().putPath(folder, Settings.SYNC_PATH_KEY);
        DocumentManager manager = DocumentManager.getInstance();
        manager.refresh();
        assertEquals(2, manager.table.getRowCount());
        assertEquals(2, manager.countChanges(true)[ChangeType.NEW.getIndex()]);

        manager.applyNames("p_", "", true);
        assertEquals("p_a.txt", manager.table.getModel().getValueAt(0, ColumnId2.nameColumn.getIndex()));
        manager.applyNames("", "x", true);
        assertEquals("x", manager.table.getModel().getValueAt(1, ColumnId2.nameColumn.getIndex()));

        manager.setAllSelected(false);
        assertArrayEquals(new int[ChangeType.values().length], manager.countChanges(false));

        manager.setAllSelected(true);
        Files.delete(folder.resolve("b.txt"));
        manager.refresh();
        assertEquals(1, manager.countChanges(true)[ChangeType.DELETED.getIndex()]);
    }
}
