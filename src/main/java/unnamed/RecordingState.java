package unnamed;

/** The states of the recorder dialog. */
public enum RecordingState {
	/** nothing is recorded: a recording can start */
	READY,
	/** a recording is under way */
	RECORDING,
	/** a recording is held */
	PAUSED,
	/** the recorder is made ready again after a recording filled up */
	REINITIALIZING,
	/** a recording was stopped and its file is written */
	FINALIZING
}
