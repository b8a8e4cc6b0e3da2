package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/** Takes a folder dropped on the transfer window's input field as the input path. */
class InputDropListener extends DropTarget {
    final TransferFrame owner;

    InputDropListener(TransferFrame owner) {
        this.owner = owner;
    }

    @Override
    public synchronized void drop(DropTargetDropEvent event) {
        try {
            event.acceptDrop(DnDConstants.ACTION_COPY);
            List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            if (!files.isEmpty()) {
                owner.setInputPath(((File) files.get(0)).getAbsolutePath());
            }
            event.dropComplete(true);
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
            event.dropComplete(false);
        }
    }
}
