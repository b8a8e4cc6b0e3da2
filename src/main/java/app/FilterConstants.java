package app;

/** The levels of the filters that thin out points. */
public final class FilterConstants {

	/** the level that the octree of a point cache thins its points at: the finest */
	public static final int octreeFilterPointQuality = 1;

	private FilterConstants() {
	}
}
