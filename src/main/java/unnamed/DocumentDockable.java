package unnamed;

import bibliothek.gui.dock.DefaultDockable;

/** A dockable frame that shows a document; its menu actions (deselect, export...) act on it. */
public class DocumentDockable extends DefaultDockable {

	public DocumentDockable(String title) {
		super(title);
	}

	private AppHost document;

	/** @param document the host of the window whose document the frame shows */
	public DocumentDockable(String title, AppHost document) {
		super(title);
		this.document = document;
	}

	/** Opens the document's files anew: the window shows their current contents. */
	public void openFiles() {
		if (document != null)
			document.getMainView().refresh();
	}

	/** Saves the document's file: the host writes its settings file. */
	public void saveFile() {
		if (document != null)
			document.getSettings().save();
	}

	/** @return the host of the window whose document the frame shows; null for none */
	public AppHost getDocument() {
		return document;
	}
}
