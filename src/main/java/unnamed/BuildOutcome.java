package unnamed;

/**
 * How a build job (an import, a publication, a render...) ended. Also what CircleMeasure takes from an element's
 * getCoordinateSystem(): its key is the name it is known under. (One type for both: SUCCESS and the other
 * outcomes are used across the code base; a coordinate system object is made nowhere.)
 */
public enum BuildOutcome {
	/** not ended yet */
	UNKNOWN,
	SUCCESS,
	/** its output could not be written */
	WRITE_FAILED,
	/** it did not run: another one was running, or there was nothing to do */
	SKIPPED;

	/** @return the key that the outcome is known under: its name */
	public String getKey() {
		return name();
	}
}
