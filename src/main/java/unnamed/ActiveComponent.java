package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The data model of the entry list: the entries, those in use, and those to ignore. */
public class ActiveComponent {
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
}
