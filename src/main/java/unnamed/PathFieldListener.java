package unnamed;

import java.io.File;

/** Takes a folder dropped on the path field of the {@link MainWindow} and lists its images. */
class PathFieldListener implements DropPanel.Listener {
	final MainWindow owner;

	PathFieldListener(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void filesDropped(File[] files) {
		owner.onFilesDropped(files);
	}
}
