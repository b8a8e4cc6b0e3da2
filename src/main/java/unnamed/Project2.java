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

	private final ArrayList<PropertyMap> pages = new ArrayList<PropertyMap>();
	private final ArrayList<AccountGroup> shots = new ArrayList<AccountGroup>();
	private final ArrayList<Window> dialogs = new ArrayList<Window>();

	/** The project's pages (named values each). */
	public ArrayList<PropertyMap> getPages() {
		return pages;
	}

	/**
	 * Reads pages from a page file: a list of pages (or one page) written as objects.
	 *
	 * @param into the list that takes the pages, null for the project's pages
	 * @return whether any page was read
	 */
	@SuppressWarnings("unchecked")
	public boolean importPages(java.io.ObjectInputStream in, java.util.List<PropertyMap> into)
			throws java.io.IOException, ClassNotFoundException {
		java.util.List<PropertyMap> target = into != null ? into : pages;
		Object read = in.readObject();
		int before = target.size();
		if (read instanceof PropertyMap)
			target.add((PropertyMap) read);
		else if (read instanceof java.util.Collection)
			for (Object page : (java.util.Collection<Object>) read)
				if (page instanceof PropertyMap)
					target.add((PropertyMap) page);
		return target.size() > before;
	}

	/**
	 * Writes a report of the project as one object: its title, kind, time range, the names of its account
	 * groups and its pages.
	 *
	 * @param pagesShown the pages reported, null for all of the project's
	 * @param from       start of the reported time, null for none
	 * @param to         end of the reported time, null for none
	 */
	public void writeReport(java.io.ObjectOutputStream out, String title, String kind,
			java.util.List<PropertyMap> pagesShown, boolean withEntries, java.util.Date from, java.util.Date to)
			throws java.io.IOException {
		PropertyMap report = new PropertyMap();
		report.put("title", title);
		report.put("kind", kind);
		report.put("from", from);
		report.put("to", to);
		ArrayList<String> groups = new ArrayList<String>();
		for (AccountGroup group : accountGroups)
			groups.add(group.getName());
		report.put("groups", groups);
		report.put("pages", new ArrayList<PropertyMap>(pagesShown != null ? pagesShown : pages));
		if (withEntries) {
			ArrayList<String> entryIds = new ArrayList<String>();
			for (Document3 entry : entries)
				entryIds.add(entry.getIdentifier());
			report.put("entries", entryIds);
		}
		out.writeObject(report);
		out.flush();
	}

	/** Ends the editing of a table cell in the focused window, so that the value typed is kept. */
	public static void captureState() {
		java.awt.Component focused = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		javax.swing.JTable table = focused == null ? null
				: focused instanceof javax.swing.JTable ? (javax.swing.JTable) focused
						: (javax.swing.JTable) javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JTable.class, focused);
		if (table != null && table.getCellEditor() != null)
			table.getCellEditor().stopCellEditing();
	}

	/** The project's camera shots. */
	public ArrayList<AccountGroup> getShots() {
		return shots;
	}

	public void addShot(AccountGroup shot) {
		shots.add(shot);
	}

	/** Keeps the changed shot in the project (adding it when it is not there yet). */
	public void updateShot(AccountGroup shot) {
		if (!shots.contains(shot))
			shots.add(shot);
	}

	/** Keeps the open editor dialog of the project. */
	public void addDialog(Window dialog) {
		dialogs.add(dialog);
	}

	/** @return the workspace that keeps the settings */
	public Workspace3 getSettings() {
		return Workspace3.getInstance();
	}

	/** Brings the points of every entry up to date with its rows. */
	public void refresh() {
		for (Document3 entry : entries)
			entry.commit();
	}
}
