package unnamed;

import geom.Matrix2;
import geom.Point2d;
import geom.Point3;
import geom.Vector3;

/**
 * Maps a drag between two pixels of a view into the scene: onto the plane facing the camera through the point
 * the camera turns around (at the view distance in front of the eye).
 */
public class PointMapper {

	private final Point3 start;
	private final Point3 end;

	/** @param project the project the points are wanted in; the points are in scene coordinates */
	public PointMapper(EventDispatcher view, Point2d from, Point2d to, ProjectInfo project) {
		this.start = map(view, from);
		this.end = map(view, to);
	}

	private static Point3 map(EventDispatcher view, Point2d pixel) {
		Matrix2 camera = view.getViewMatrix();
		Vector3 eye = new Vector3();
		camera.get(eye);
		Vector3 right = new Vector3(), up = new Vector3(), back = new Vector3();
		camera.getColumn(0, right);
		camera.getColumn(1, up);
		camera.getColumn(2, back);
		double distance = view instanceof View3D ? ((View3D) view).getViewDistance() : 1.0;
		int width = Math.max(1, view.getWidth());
		double unit = distance / view.getProjection(null).scaleFor(width);
		Point3 p = new Point3(eye);
		p.scaleAdd(-distance, back, p);
		p.scaleAdd((pixel.x - 0.5 * width) * unit, right, p);
		p.scaleAdd((0.5 * view.getHeight() - pixel.y) * unit, up, p);
		return p;
	}

	/** @return the scene point of the first pixel */
	public Point3 getStart() {
		return new Point3(start);
	}

	/** @return the scene point of the second pixel */
	public Point3 getEnd() {
		return new Point3(end);
	}
}
