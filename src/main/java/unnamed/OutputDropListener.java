package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/** Takes a file dropped on the transfer window's output field as the chosen report file. */
class OutputDropListener extends DropTarget {
    final TransferFrame owner;

    OutputDropListener(TransferFrame owner) {
        this.owner = owner;
    }

    @Override
    public synchronized void drop(DropTargetDropEvent event) {
        try {
            event.acceptDrop(DnDConstants.ACTION_COPY);
            List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            if (!files.isEmpty()) {
                owner.setOutputPath(((File) files.get(0)).getAbsolutePath(), true);
            }
            event.dropComplete(true);
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
            event.dropComplete(false);
        }
    }
}
