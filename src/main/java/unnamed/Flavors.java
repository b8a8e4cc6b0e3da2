package unnamed;

import geom.ClipboardItem;

import java.awt.datatransfer.DataFlavor;

/** The data flavours the program puts on the clipboard. */
public final class Flavors {

	/** A clipboard item (a point...) passed on as the object itself. */
	public static final DataFlavor clipboardItemFlavor = new DataFlavor(ClipboardItem.class, "Clipboard item");

	private Flavors() {
	}
}
