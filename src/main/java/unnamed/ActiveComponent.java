package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The data model of the entry list: the entries, those in use, and those to ignore. */
public class ActiveComponent extends Constraint {
	private final List<Item3> entries = new ArrayList<>();
	private final Set<Item3> ignoreSet = new HashSet<>();
	private boolean editable = true;
	private boolean modified;
	private int userDefinedCount;

	public List<Item3> getEntries() {
		return entries;
	}

	/** The entries in use: all that are not ignored. */
	public List<Item3> getCurrentEntries() {
		List<Item3> current = new ArrayList<>(entries);
		current.removeAll(ignoreSet);
		return current;
	}

	public int getEntryCount() {
		return entries.size();
	}

	public Item3 getEntry(int index) {
		return entries.get(index);
	}

	public void addEntry(Item3 entry) {
		entries.add(entry);
		modified = true;
	}

	public Availability getAvailability(int index) {
		if (index < 0 || index >= entries.size()) {
			return Availability.DISABLED;
		}
		return editable && entries.get(index).isEnabled() ? Availability.ENABLED : Availability.DISABLED;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public int getUserDefinedCount() {
		return userDefinedCount;
	}

	public void setUserDefinedCount(int count) {
		userDefinedCount = count;
	}

	public Set<Item3> getIgnoreSet() {
		return ignoreSet;
	}

	/** Replaces the ignore set (by the entries' names); {@code replace} false adds to it. */
	public void setIgnoreSet(Collection<String> names, boolean replace) {
		if (replace) {
			ignoreSet.clear();
		}
		for (Item3 entry : entries) {
			if (names.contains(entry.getName())) {
				ignoreSet.add(entry);
			}
		}
		modified = true;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	private DataSource document;
	private String name;
	private boolean enabled = true;

	/** @return the document the component belongs to, or null */
	public DataSource getDocument() {
		return document;
	}

	protected void setDocument(DataSource document) {
		this.document = document;
	}

	public String getName() {
		return name;
	}

	/** Renames the component; {@code notify} tells the document's listeners. */
	public void setName(String name, boolean notify) {
		this.name = name;
		if (notify) {
			notifyChange(ChangeKind.STRUCTURE_MODIFIED, false);
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Completes the component once its geometry is set: marks it modified. */
	public void finish() {
		modified = true;
	}

	/** Hands a change of the component to the listeners of its document. */
	public void notifyChange(ChangeKind kind, boolean later) {
		if (document != null && document.getEvents() != null) {
			document.getEvents().fire(kind, null, later, this);
		}
	}

	/** @return the distance of the point from the component's surface, negative inside; infinite for no shape */
	public double signedDistance(org.jogamp.vecmath.Tuple3d p) {
		return Double.POSITIVE_INFINITY;
	}

	@Override
	public String getTitle() {
		return name != null ? name : getGroupName();
	}

	/** @return the group the component is reported in: its kind */
	public String getGroupName() {
		return getClass().getSimpleName();
	}

	/** @return the name given to the component at the index when it has none */
	public static String defaultName(int index) {
		return "Component " + (index + 1);
	}

	/** @return whether the component is written to the group files */
	public boolean isExportable() {
		return true;
	}

	/** @return whether the component is written to the text group files */
	public boolean isTextExportable() {
		return true;
	}

	/** @return the column titles of the component's rows in a group file */
	public String[] getHeader() {
		return new String[] { "name", "group", "enabled" };
	}

	/** Writes the component's row of a group file (tab separated, as {@link #getHeader()}). */
	public void writeCsv(java.io.BufferedWriter writer) throws java.io.IOException {
		writer.write(getTitle() + "\t" + getGroupName() + "\t" + enabled);
		writer.newLine();
	}

	/** Writes the component's lines of a text group file. */
	public void writeText(java.io.BufferedWriter writer) throws java.io.IOException {
		writer.write(getGroupName() + ": " + getTitle());
		writer.newLine();
	}

	/** Writes the component's record of a data file. */
	public void writeData(DataWriter writer, geom.RotationProvider transform) throws java.io.IOException {
		writer.writeRecord(getGroupName(), getTitle());
	}
}
