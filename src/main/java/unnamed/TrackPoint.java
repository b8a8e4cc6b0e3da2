package unnamed;

import org.jogamp.vecmath.Point3d;

/**
 * A point of a trajectory: vertex number, position, angle (radians), ids and comment.
 */
public class TrackPoint {

	private final int vertex;
	private final Point3d position;
	private final double angle;
	private final String uniqueId;
	private final long userId;
	private final String comment;

	public TrackPoint(int vertex, Point3d position, double angle, String uniqueId, long userId, String comment) {
		this.vertex = vertex;
		this.position = position;
		this.angle = angle;
		this.uniqueId = uniqueId;
		this.userId = userId;
		this.comment = comment;
	}

	public int getVertex() {
		return vertex;
	}

	public Point3d getPosition() {
		return position;
	}

	public double getAngle() {
		return angle;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public long getUserId() {
		return userId;
	}

	public String getComment() {
		return comment;
	}
}
