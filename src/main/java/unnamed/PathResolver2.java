package unnamed;

import java.awt.Component;
import java.nio.file.Path;

/** Hands documents in: writes them into the workspace folder and marks them handed in. */
public final class PathResolver2 {

	private PathResolver2() {
	}

	/**
	 * Hands the document of the item in: it is written to its file in the folder with the revision, provider, notes
	 * and status; with pending it waits to be validated.
	 *
	 * @return "OK " and the file written to, or "ERROR " and why the document was not handed in
	 */
	public static String submit(Component owner, Item item, Settings workspace, AppContext2 context, String name,
			Path folder, String revision, String provider, String notes, FileEntry3 document, boolean pending,
			String status) {
		if (document == null || name == null || name.isEmpty())
			return "ERROR no document";
		document.setName(name);
		document.setNotes(notes);
		document.setRevision(revision);
		document.setProvider(provider);
		document.setStatusText(status);
		if (pending)
			document.setState(FileState.PENDING);
		document.setSubmitted(true);
		try {
			document.write();
		} catch (java.io.IOException e) {
			Log.logger.error("cannot write " + document.getLocation() + ": " + Log.describe(e));
			return "ERROR " + e.getMessage();
		}
		return "OK " + document.getLocation();
	}
}
