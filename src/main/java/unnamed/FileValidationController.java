package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Takes the files that a {@link FileWatcher} sees through validation: a file handed in for validation is
 * registered; it is imported once, then validated or refused, and the watcher finalizes it.
 */
public class FileValidationController implements FileStatusProvider {

	private final FileWatcher watcher;
	private final PathResolver settings;
	private final Preferences preferences;
	private final AppContext2 context;

	/** The identifiers of the files registered for validation, and of those imported. */
	private final Set<String> registered = new HashSet<String>();
	private final Set<String> imported = new HashSet<String>();

	/**
	 * @param preferences the preferences entry that chose the validation mode
	 */
	public FileValidationController(FileWatcher watcher, PathResolver settings, Preferences preferences,
			AppContext2 context) {
		this.watcher = watcher;
		this.settings = settings;
		this.preferences = preferences;
		this.context = context;
	}

	/** @return whether the file takes part in validation: it was handed in, or is being validated */
	public synchronized boolean isRegistered(FileEntry3 entry) {
		if (entry.isSubmitted() || entry.getState() != null)
			registered.add(entry.getIdentifier());
		return registered.contains(entry.getIdentifier());
	}

	/** @return whether the file was imported already */
	public synchronized boolean isImported(FileEntry3 entry) {
		return imported.contains(entry.getIdentifier());
	}

	/** @return whether the file was validated */
	public boolean isValid(FileEntry3 entry) {
		return entry.getState() == FileState.VALIDATED;
	}

	/** @return whether files may be imported: while the program has a workspace to import them into */
	public boolean canImport() {
		return context != null;
	}

	/** Imports the file for its validation: it waits to be validated or refused. */
	public synchronized void requestImport(FileEntry3 entry) {
		imported.add(entry.getIdentifier());
		if (entry.getState() == null)
			entry.setState(FileState.PENDING);
		Log.logger.info("imported for validation: " + entry.getIdentifier());
	}

	/** The file was validated: its validation is done with and the watcher finalizes it. */
	public void processValidation(FileEntry3 entry) {
		finish(entry, FileState.VALIDATED);
	}

	/** The file's document changed: the watcher is told that the file's group was modified. */
	public void update(FileEntry3 entry) {
		watcher.notifyGroupModified(entry);
	}

	/** The file was refused: its validation is done with and the watcher finalizes it. */
	public void processRefusal(FileEntry3 entry) {
		finish(entry, FileState.REFUSED);
	}

	private void finish(FileEntry3 entry, FileState state) {
		entry.setState(state);
		entry.setProcessed(true);
		synchronized (this) {
			registered.remove(entry.getIdentifier());
		}
		watcher.finalizeMessage(entry);
		watcher.notifyGroupModified(entry);
	}

	/** @return the name of the file's validation state; null for a file that is not being validated */
	@Override
	public String getLabel(FileEntry3 entry) {
		return entry.getState() == null ? null : entry.getState().name();
	}
}
