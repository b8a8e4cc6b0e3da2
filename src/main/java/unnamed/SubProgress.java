package unnamed;

/** The steps of a part of a job's progress: each message tells that the next step has started. */
public class SubProgress {

	private final ProgressRange range;
	private int count;
	private int done = -1;
	private LocalizedText message;

	SubProgress(ProgressRange range, int count) {
		this.range = range;
		this.count = count;
	}

	/** The part that the steps divide. */
	public ProgressRange getRange() {
		return range;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/** Starts the next step, which the message tells of. */
	public void setMessage(LocalizedText message) {
		this.message = message;
		if (done + 1 < count)
			done++;
	}
}
