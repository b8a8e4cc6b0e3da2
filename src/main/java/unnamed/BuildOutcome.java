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
	SKIPPED,
	/** the job has no volume parameters to work with */
	VOLUME_PARAMS,
	/** the OpenCL device was not ready */
	OCL_NOT_READY,
	/** a projection of a component failed */
	PROJECTION,
	/** its input was not prepared */
	UNPREPARED,
	/** it was aborted */
	ABORT,
	/** the device buffers could not be allocated */
	DL_BUFFERS;

	/** Whether failed steps of a job are retried (a job then goes on after them): set with -Dbuild.retry=true. */
	public static boolean isRetry() {
		return Boolean.getBoolean("build.retry");
	}

	/** Whether a job is strict: skips what it can't use instead of failing on it; set with -Dbuild.strict=true. */
	public static boolean isStrict() {
		return Boolean.getBoolean("build.strict");
	}

	/** @return the key that the outcome is known under: its name */
	public String getKey() {
		return name();
	}
}
