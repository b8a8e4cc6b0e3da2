package unnamed;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * A project: its account groups and the windows that hold the focus.
 */
public class Project2 {

	private final ArrayList<AccountGroup> accountGroups = new ArrayList<AccountGroup>();
	private final Collection<Window> focusTracker = new LinkedHashSet<Window>();

	public ArrayList<AccountGroup> getAccountGroups() {
		return accountGroups;
	}

	/**
	 * @return the windows of this project that have the focus
	 */
	public Collection<Window> getFocusTracker() {
		return focusTracker;
	}

	private final ArrayList<SceneObject> objects = new ArrayList<SceneObject>();
	private final Constraint scene = new Constraint();

	/** The objects of the project's scene. */
	public ArrayList<SceneObject> getObjects() {
		return objects;
	}

	public Constraint getScene() {
		return scene;
	}

	private final ArrayList<Document3> entries = new ArrayList<Document3>();

	/** The project's entry documents. */
	public ArrayList<Document3> getEntries() {
		return entries;
	}

	public void addEntry(Document3 entry) {
		entries.add(entry);
	}

	/** Keeps the entry in the project (adding it if it is not there yet) with its points built from its rows. */
	public void saveEntry(Document3 entry) {
		entry.commit();
		if (!entries.contains(entry))
			entries.add(entry);
	}

	/** Brings the points of every entry up to date with its rows. */
	public void refresh() {
		for (Document3 entry : entries)
			entry.commit();
	}
}
