package unnamed;

import java.io.File;

/** Takes a folder dropped on the folder field of the {@link ImageRenamer} and scans it. */
class SearchFieldListener implements DropPanel.Listener {
	final ImageRenamer owner;

	SearchFieldListener(ImageRenamer owner) {
		this.owner = owner;
	}

	@Override
	public void filesDropped(File[] files) {
		owner.onFilesDropped(files);
	}
}
