package unnamed;

import geom.ClipboardItem;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;

class ClipboardTransferable implements Transferable {

    /** The ClipboardItem instance to wrap in a single transferrable object. */
    private final ClipboardItem source;

    /**
     * Construct a new Transferable object, wrapping the provided
     * ClipboardItem object.
     * @param source The ClipboardItem object to wrap in the new
     * Transferable.
     * */
    ClipboardTransferable(ClipboardItem source) {
        this.source = source;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {
                Flavors.clipboardItemFlavor,
                DataFlavor.stringFlavor
        };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return Arrays.stream(getTransferDataFlavors()).anyMatch(flavor::equals);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (DataFlavor.stringFlavor.equals(flavor)) {
            return TextExtractor.extract(source);
        } else if (Flavors.clipboardItemFlavor.equals(flavor)) {
            return source;
        }
        return null;
    }

}
