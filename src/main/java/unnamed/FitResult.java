package unnamed;

import geom.Point3;
import geom.Point32;
import geom.Vector3;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

/** A plane fitted to points: a point on it, its normal and how far the points lie from it. */
public class FitResult {

	/** A point of the plane (the mean of the points), null when nothing was fitted. */
	public Point3 point;
	/** The unit normal of the plane, null when nothing was fitted. */
	public Vector3 normal;
	/** How far the points lie from the plane beyond the tolerance on average (root mean square); 0 within it. */
	public double error = Double.POSITIVE_INFINITY;

	/**
	 * Fits a plane to the points.
	 *
	 * @param tolerance the distance from the plane that the points may have without counting as error
	 * @param orientUp the normal is turned to point up (+z) where it can
	 * @return the plane; no normal for fewer than three points or points on a line
	 */
	public static FitResult fit(List<? extends Tuple3d> points, double tolerance, boolean orientUp) {
		FitResult result = new FitResult();
		if (points == null || points.size() < 3)
			return result;
		List<Point32> floats = new ArrayList<>(points.size());
		for (Tuple3d p : points)
			floats.add(new Point32((float) p.x, (float) p.y, (float) p.z));
		MatchResult principal = Matcher2.fit(floats, null);
		if (principal == null || principal.count >= 2)
			return result;
		result.point = new Point3(principal.center);
		result.normal = new Vector3(principal.directions[0]);
		if (orientUp && result.normal.z < 0)
			result.normal.negate();
		double sum = 0;
		for (Tuple3d p : points) {
			double d = Math.abs((p.x - result.point.x) * result.normal.x + (p.y - result.point.y) * result.normal.y
					+ (p.z - result.point.z) * result.normal.z) - tolerance;
			if (d > 0)
				sum += d * d;
		}
		result.error = Math.sqrt(sum / points.size());
		return result;
	}
}
