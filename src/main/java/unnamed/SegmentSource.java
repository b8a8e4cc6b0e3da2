package unnamed;

import java.util.List;

import geom.Matrix4;
import geom.Point32;
import geom.Vector3f;

/** A line made of points (a segment of a path) whose end tangents the transform gizmo can draw. */
public interface SegmentSource {

	/**
	 * @param role the part of the segment
	 * @param transform moves the points, null for none
	 * @return the points of the segment, from its start to its end
	 */
	List<Point32> getPoints(String role, Matrix4 transform);

	/**
	 * @param role the part of the segment
	 * @param index the point's place among the points
	 * @param transform moves the direction, null for none
	 * @return the direction of the segment at the point
	 */
	Vector3f getPoint(String role, int index, Matrix4 transform);
}
