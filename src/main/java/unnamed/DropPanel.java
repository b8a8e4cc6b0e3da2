package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Makes a component accept files dropped on it from the desktop and hands them to a listener.
 */
public class DropPanel {

    /** Receives the dropped files. */
    public interface Listener {
        void filesDropped(File[] files);
    }

    private final Listener listener;
    private JComponent highlighted;
    private Border highlight;
    private Border normalBorder;

    public DropPanel(Component component, Listener listener) {
        this(component, false, listener);
    }

    /**
     * @param recursive also accept drops on the components inside {@code component}
     */
    public DropPanel(Component component, boolean recursive, Listener listener) {
        this.listener = listener;
        register(component, recursive);
    }

    /**
     * Like {@link #DropPanel(Component, boolean, Listener)}; the component also shows {@code highlight} as its
     * border while files are dragged over it.
     */
    public DropPanel(Component component, Border highlight, boolean recursive, Listener listener) {
        this(component, recursive, listener);
        if (component instanceof JComponent) {
            highlighted = (JComponent) component;
            normalBorder = highlighted.getBorder();
            this.highlight = highlight;
        }
    }

    private void showHighlight(boolean on) {
        if (highlighted != null)
            highlighted.setBorder(on ? highlight : normalBorder);
    }

    private void register(Component component, boolean recursive) {
        new DropTarget(component, DnDConstants.ACTION_COPY, new DropTargetAdapter() {
            @Override
            public void dragEnter(DropTargetDragEvent event) {
                showHighlight(true);
            }

            @Override
            public void dragExit(DropTargetEvent event) {
                showHighlight(false);
            }

            @Override
            public void drop(DropTargetDropEvent event) {
                showHighlight(false);
                handleDrop(event);
            }
        }, true);
        if (recursive && component instanceof Container) {
            for (Component child : ((Container) component).getComponents())
                register(child, true);
        }
    }

    private void handleDrop(DropTargetDropEvent event) {
        if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            event.rejectDrop();
            return;
        }
        event.acceptDrop(DnDConstants.ACTION_COPY);
        try {
            List<?> list = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            File[] files = list.toArray(new File[0]);
            listener.filesDropped(files);
            event.dropComplete(true);
        } catch (Exception e) {
            Log.logger.error("Drop failed: " + e.getMessage());
            event.dropComplete(false);
        }
    }
}
