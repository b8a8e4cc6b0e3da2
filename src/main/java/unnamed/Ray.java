package unnamed;

import geom.Point2d;
import geom.Point3;
import geom.Vector3;

/**
 * A ray through a pixel of a device's view: from the eye through the pixel. For a drag it also gives the scene
 * vector the drag covers on the plane facing the camera at the view distance.
 */
public class Ray {

	/** The eye of the view. */
	public final Point3 origin;
	/** The unit direction from the eye through the pixel. */
	public final Vector3 direction;
	/** The scene vector from the pixel to the drag's present pixel; zero without a drag. */
	public final Vector3 distance;

	/**
	 * @param current the pixel the drag is at now, null for no drag
	 * @param pixel the pixel the ray runs through (where a drag started)
	 * @param project the project the points are wanted in; they are in scene coordinates
	 */
	public Ray(DeviceInfo display, Point2d current, Point2d pixel, ProjectInfo project) {
		View3D view = display.getView();
		Vector3 eye = new Vector3();
		view.getViewMatrix().get(eye);
		origin = new Point3(eye);
		PointMapper mapper = new PointMapper(view, pixel, current != null ? current : pixel, project);
		Point3 through = mapper.getStart();
		direction = new Vector3(through.x - eye.x, through.y - eye.y, through.z - eye.z);
		if (direction.lengthSquared() > 0)
			direction.normalize();
		Point3 end = mapper.getEnd();
		distance = new Vector3(end.x - through.x, end.y - through.y, end.z - through.z);
	}
}
