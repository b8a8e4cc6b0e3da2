package unnamed;

/** How many points a view may keep loaded, and whether the budget's bounds are shown. */
public class MemoryBudget {

	private volatile long limit = 10_000_000L;
	private volatile boolean enabled;

	/** @return the number of points the view may keep loaded */
	public long getLimit() {
		return limit;
	}

	public void setLimit(long limit) {
		this.limit = limit;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
