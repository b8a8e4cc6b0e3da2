package unnamed;

import java.util.Objects;

import geom.Point2;
import geom.Point32;

/**
 * Two corners of a page that fix where its image lies: corners A and C on the page (3D points), and the
 * pixels B and D of the image that they show.
 */
public class CornerSet {

	public Point32 pointA;
	public Point2 pointB;
	public Point32 pointC;
	public Point2 pointD;

	/** All corners at the origin. */
	public CornerSet() {
		reset();
	}

	public CornerSet(CornerSet other) {
		assignFrom(other);
	}

	/** Puts all corners back at the origin. */
	public void reset() {
		pointA = new Point32();
		pointB = new Point2();
		pointC = new Point32();
		pointD = new Point2();
	}

	/** Takes copies of the other's corners. */
	public void assignFrom(CornerSet other) {
		pointA = other.pointA == null ? null : new Point32(other.pointA);
		pointB = other.pointB == null ? null : new Point2(other.pointB);
		pointC = other.pointC == null ? null : new Point32(other.pointC);
		pointD = other.pointD == null ? null : new Point2(other.pointD);
	}

	public void setPointA(Point32 pointA) {
		this.pointA = pointA;
	}

	public void setPointB(Point2 pointB) {
		this.pointB = pointB;
	}

	public void setPointC(Point32 pointC) {
		this.pointC = pointC;
	}

	public void setPointD(Point2 pointD) {
		this.pointD = pointD;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CornerSet))
			return false;
		CornerSet set = (CornerSet) other;
		return Objects.equals(pointA, set.pointA) && Objects.equals(pointB, set.pointB)
				&& Objects.equals(pointC, set.pointC) && Objects.equals(pointD, set.pointD);
	}

	@Override
	public int hashCode() {
		return Objects.hash(pointA, pointB, pointC, pointD);
	}
}
