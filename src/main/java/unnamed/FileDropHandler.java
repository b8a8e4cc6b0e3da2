package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/** Takes an image file dropped on the image import dialog: the first file dropped is loaded. */
class FileDropHandler extends DropTarget {
	private static final long serialVersionUID = 1L;

	final ImportDialog2 owner;

	FileDropHandler(ImportDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public synchronized void drop(DropTargetDropEvent event) {
		if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			event.rejectDrop();
			return;
		}
		event.acceptDrop(DnDConstants.ACTION_COPY);
		boolean loaded = false;
		try {
			List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			if (!files.isEmpty())
				loaded = owner.loadImageFile(((File) files.get(0)).toPath());
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
		event.dropComplete(loaded);
	}
}
