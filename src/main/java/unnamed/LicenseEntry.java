package unnamed;

/** An allowance a licence grants: its name and how many uses are left of it. */
public class LicenseEntry {

	private final String name;
	private int count;

	public LicenseEntry(String name, int count) {
		this.name = name;
		this.count = count;
	}

	public String getName() {
		return name;
	}

	/** @return the uses left */
	public synchronized int getCount() {
		return count;
	}

	/** Takes the uses from those left. @return false, taking none, when fewer are left */
	synchronized boolean consume(int uses) {
		if (uses > count)
			return false;
		count -= uses;
		return true;
	}
}
