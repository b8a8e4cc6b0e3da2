package unnamed;

/** The batch modes of the {@link MainWindow}. */
enum Mode {
	/** compute the line counts and group limits of each image and store them */
	ADJUST,
	/** delete what an earlier run wrote for each image */
	REINIT,
	CORRECT,
	ROTATE
}
