package unnamed;

/** A part of a job's progress: the percentages it runs from and to, and the steps it is done in. */
public class ProgressRange {

	private final float start;
	private final float end;
	private final SubProgress subProgress;

	public ProgressRange(float start, float end) {
		this(start, end, 1);
	}

	/** @param steps the number of steps the part is done in */
	public ProgressRange(float start, float end, int steps) {
		this.start = start;
		this.end = end;
		this.subProgress = new SubProgress(this, steps);
	}

	/** The steps that the part is done in. */
	public SubProgress getSubProgress() {
		return subProgress;
	}
}
