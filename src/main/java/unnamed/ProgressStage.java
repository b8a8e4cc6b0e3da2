package unnamed;

/** The stages of a job within a part of the progress of the job that runs it: each message starts the next. */
public class ProgressStage {

	private final ProgressRange range;
	private final ProgressRange[] stages;
	private int current = -1;
	private LocalizedText message;

	/** @param stages the stages' parts, in percent of the range */
	public ProgressStage(ProgressRange range, ProgressRange[] stages) {
		this.range = range;
		this.stages = stages;
	}

	/** The part of the stage under way; the whole range before the first stage and when all have run. */
	public ProgressRange getRange() {
		return current >= 0 && current < stages.length ? stages[current] : range;
	}

	/** Starts the next stage, which the message tells of. */
	public void setMessage(LocalizedText message) {
		this.message = message;
		if (current < stages.length)
			current++;
	}
}
