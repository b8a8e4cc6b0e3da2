package unnamed;

import geom.Vector3;
import geom.Vector32;

/**
 * The principal directions of a set of points, see {@link Matcher2#fit}: the directions are ordered from the
 * least spread to the most; the first {@link #count} of them show no spread at all.
 */
public class MatchResult {

	/** The mean of the points. */
	public Vector32 center;
	/** The unit directions, from the least spread of the points to the most. */
	public Vector3[] directions;
	/** The spread (standard deviation) of the points along each direction. */
	public double[] spreads;
	/** How many directions show no spread: 2 for points on a line, 1 for points in a plane. */
	public int count;
}
