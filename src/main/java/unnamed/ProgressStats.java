package unnamed;

/** What a point cache build tells of its progress while it runs, for those that show it. */
public class ProgressStats {

	private volatile boolean active;
	private volatile String firstResult;
	private volatile String secondResult;
	private volatile String label;

	/** Takes the progress (share done) and the ratio of the bytes written; the build is active from now on. */
	public void accept(float progress, float ratio) {
		active = true;
		firstResult = String.format("%.1f %%", 100f * progress);
		secondResult = String.format("%.1f %%", 100f * ratio);
	}

	/** Takes the label of the part of the work going on. */
	public void setLabel(String label) {
		this.label = label;
		active = true;
	}

	/** @return whether the build told of its progress yet */
	public boolean isActive() {
		return active;
	}

	/** @return the progress as text (with the label of the part going on); null before any was told */
	public String getFirstResult() {
		return firstResult == null ? null : label == null ? firstResult : firstResult + " " + label;
	}

	/** @return the ratio of the bytes written as text; null before any was told */
	public String getSecondResult() {
		return secondResult;
	}
}
