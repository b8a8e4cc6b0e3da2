package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import geom.Point3;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import org.junit.jupiter.api.Test;

class ClipboardTransferableTest {

	@Test
	void copiesAPointAsItselfAndAsText() throws Exception {
		Point3 point = new Point3(1.5, -2.0, 3.25);
		Clipboard clipboard = new Clipboard("test");
		clipboard.setContents(new ClipboardTransferable(point), null);

		Transferable pasted = clipboard.getContents(null);
		assertSame(point, pasted.getTransferData(Flavors.clipboardItemFlavor));
		assertEquals("1.5 -2.0 3.25", pasted.getTransferData(DataFlavor.stringFlavor));
		assertFalse(pasted.isDataFlavorSupported(DataFlavor.imageFlavor));
	}
}
