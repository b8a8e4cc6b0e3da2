package unnamed;

import java.io.File;

/** Takes a folder dropped on the export window's options area: its path goes into the path field, which is then checked and loaded. */
class FolderDropListener implements DropPanel.Listener {
    final ExportWindow owner;

    FolderDropListener(ExportWindow owner) {
        this.owner = owner;
    }

    @Override
    public void filesDropped(File[] files) {
        owner.fillFromFiles(files, owner.pathField);
        owner.checkPath(owner.pathField, owner.statusLabel);
    }
}
