package unnamed;

/** The options of the samples of a point cache build, per channel. */
public class Options {

	/** the options of a channel that sets none */
	public static final Options defaults = new Options(false, (short) 1, false, false, (byte) 0);

	public final boolean skipSuspendable;
	public final short channelCount;
	public final boolean flattenTransforms;
	public final boolean modelCoordinates;
	/** how points are sampled: 0 none, 1, 3 or 4 */
	public final byte mode;

	private Options(boolean skipSuspendable, short channelCount, boolean flattenTransforms, boolean modelCoordinates,
			byte mode) {
		this.skipSuspendable = skipSuspendable;
		this.channelCount = channelCount;
		this.flattenTransforms = flattenTransforms;
		this.modelCoordinates = modelCoordinates;
		this.mode = mode;
	}

	/** @return the options, with the points in world coordinates */
	public static Options create(boolean skipSuspendable, short channelCount, boolean flattenTransforms, byte mode) {
		return createWithModel(skipSuspendable, channelCount, flattenTransforms, false, mode);
	}

	/** @param modelCoordinates the points keep the coordinates of their models */
	public static Options createWithModel(boolean skipSuspendable, short channelCount, boolean flattenTransforms,
			boolean modelCoordinates, byte mode) {
		return new Options(skipSuspendable, channelCount, flattenTransforms, modelCoordinates, mode);
	}
}
