package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.junit.jupiter.api.Test;

class ConfigTreeTableTest {

	@Test
	void theTableShowsTheWaitCursorWhileTheDialogsTaskRuns() throws Exception {
		DialogOwner[] dialog = new DialogOwner[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new DialogOwner(null,
				new DefaultTreeTableModel(new DefaultMutableTreeTableNode("root")), "Owners"));
		JXTreeTable table = dialog[0].getTreeTable();
		CountDownLatch release = new CountDownLatch(1);
		CountDownLatch done = new CountDownLatch(1);

		SwingUtilities.invokeAndWait(() -> dialog[0].runTask(() -> {
			try {
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			done.countDown();
		}));
		assertFalse(table.isEnabled());
		assertEquals(Cursor.WAIT_CURSOR, table.getCursor().getType());

		release.countDown();
		assertTrue(done.await(5, TimeUnit.SECONDS));
		for (int i = 0; i < 50 && !table.isEnabled(); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> { });
		}
		assertTrue(table.isEnabled());
		assertEquals(Cursor.DEFAULT_CURSOR, table.getCursor().getType());
	}
}
