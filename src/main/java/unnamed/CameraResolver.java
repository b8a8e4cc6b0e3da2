package unnamed;

import geom.Point3;

/** Works out where the camera of a scene view looks at an element from. */
public class CameraResolver {

	/** How much room is left around an element whose outline is shown. */
	private static final float OUTLINE_MARGIN = 1.2f;

	private final CameraWorker worker;

	public CameraResolver(CameraWorker worker) {
		this.worker = worker;
	}

	/** @return whether the camera can be asked: the view has a camera and its scene is ready */
	public boolean isReady() {
		return worker != null && ViewFlags.sceneReady;
	}

	/**
	 * @param renderMode how the element is shown
	 * @param outline the element's outline is shown: more room is left around it
	 * @return the frame the camera looks along, in the element's own coordinates (origin: the middle of the
	 *         element; z axis: the direction the camera looks from; extent: the size to show), null when the
	 *         element has no plane
	 */
	public static Geometry2 resolve(Element3 item, String renderMode, boolean outline) {
		Geometry2 plane = item == null ? null : item.getPlane();
		if (plane == null)
			return null;
		Box2 bounds = item.getBounds();
		Geometry2 frame = new Geometry2();
		if (bounds.isValid()) {
			Point3 center = bounds.center();
			frame.setOrigin(new Point3(plane.localX(center), plane.localY(center), plane.localZ(center)));
			float scale = outline ? OUTLINE_MARGIN : 1f;
			frame.setExtent(new geom.Vector3f((float) bounds.sizeX() * scale, (float) bounds.sizeY() * scale,
					(float) bounds.sizeZ() * scale));
		}
		return frame;
	}
}
