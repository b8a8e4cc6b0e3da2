package unnamed;

/** The base of the loaders of data files: how many points were loaded and the bounds of the file. */
public abstract class BaseLoader {

	/** the number of points loaded */
	protected int pointCount;
	/** the bounds of the loaded file, in its own coordinates */
	protected Box2 boundingBox;
}
