package unnamed;

import java.io.File;

/** Takes a folder dropped on the search panel of the {@link ImageRenamer} and scans it. */
class SearchPanelListener implements DropPanel.Listener {
	final ImageRenamer owner;

	SearchPanelListener(ImageRenamer owner) {
		this.owner = owner;
	}

	@Override
	public void filesDropped(File[] files) {
		owner.onFilesDropped(files);
	}
}
