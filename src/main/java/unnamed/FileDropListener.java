package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** Takes the files dropped on a window's drop area and hands them to the window. */
class FileDropListener implements DropPanel.Listener {
    private final Consumer<File[]> target;

    /** The first dropped path goes into the export window's path field, which is then checked and loaded. */
    FileDropListener(ExportWindow owner) {
        target = files -> {
            owner.fillFromFiles(files, owner.pathField);
            owner.checkPath(owner.pathField, owner.statusLabel);
        };
    }

    /** The batch window lists the images of the first dropped folder. */
    FileDropListener(MainWindow owner) {
        target = owner::onFilesDropped;
    }

    @Override
    public void filesDropped(File[] files) {
        target.accept(files);
    }
}
