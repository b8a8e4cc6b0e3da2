package unnamed;

import app.bench.ClContext;

import geom.Point3;
import geom.Vector3;

import org.jogamp.java3d.Transform3D;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;

/**
 * Moves the camera of a 3D view: keeps the eye position, the view direction, the eye height above the floor
 * and the walking speed. While frozen the camera stays where it is.
 */
public class CameraWorker {

	private final Point3 position = new Point3();
	private final Vector3 direction = new Vector3(0, 0, -1);
	private final Vector3 up = new Vector3(0, 1, 0);
	private double eyeHeight = 1.6;
	private double speed = 1.0;
	private boolean frozen;
	private boolean updating = true;

	/** The parts of the scene the view shows for each source: the components shown and the works added. */
	public static final class Scene {
		private final java.util.Map<ViewSource, Node> nodes = new java.util.HashMap<>();

		/** @return the part of the scene of the source; made empty when first asked for */
		public synchronized Node getNode(ViewSource source) {
			return nodes.computeIfAbsent(source, s -> new Node());
		}
	}

	/** The part of the scene of a source: the components shown, and the works (e.g. isolations) added to it. */
	public static final class Node {
		private final java.util.Set<ActiveComponent> components = new java.util.LinkedHashSet<>();
		private final java.util.List<Contour> works = new java.util.ArrayList<>();

		/** Takes the works added so far out of the scene. */
		public synchronized void detach() {
			works.clear();
		}

		/** Adds the work to the scene; {@code show} shows it at once, else it waits for the next frame. */
		public synchronized void add(Contour work, boolean show) {
			works.add(work);
		}
	}

	private final Scene scene = new Scene();
	private boolean busy;

	/** @return the parts of the scene the view shows */
	public Scene getScene() {
		return scene;
	}

	/** Shows the components of the source (hides them all when not active); the view is busy until told otherwise. */
	public void applySet(java.util.Set<ActiveComponent> components, ViewSource source, boolean active) {
		Node node = scene.getNode(source);
		synchronized (node) {
			node.components.clear();
			if (active && components != null)
				node.components.addAll(components);
		}
		busy = true;
	}

	/** While busy, the view keeps drawing frames (see {@link #update}). */
	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	/** Switches the regular update of the camera on or off. */
	public void setUpdating(boolean updating) {
		this.updating = updating;
	}

	/**
	 * Updates the camera for the next frame.
	 *
	 * @param context the compute context of the view, null when there is none
	 * @return whether the view has to keep drawing: the camera is updated and not frozen, or the worker is busy
	 */
	public boolean update(ClContext context) {
		return updating && !frozen || busy;
	}

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	public boolean isFrozen() {
		return frozen;
	}

	/** @return the height of the eye above the floor while walking */
	public double getEyeHeight() {
		return eyeHeight;
	}

	public void setEyeHeight(float height) {
		this.eyeHeight = height;
	}

	/** @return the distance the camera moves in one step */
	public double getSpeed() {
		return speed;
	}

	/**
	 * Copies the camera's vectors into the given ones; a null one is skipped.
	 *
	 * @param target receives the point one step in front of the eye
	 */
	public void readView(Vector3 direction, Point3 eye, Vector3 up, Point3 target) {
		if (direction != null)
			direction.set(this.direction);
		if (eye != null)
			eye.set(position);
		if (up != null)
			up.set(this.up);
		if (target != null)
			target.scaleAdd(speed, this.direction, position);
	}

	/**
	 * Puts the eye at the point, unless the camera is frozen.
	 *
	 * @param direction the new view direction, null to keep the present one
	 */
	public void setPosition(double x, double y, double z, Vector3 direction) {
		if (frozen)
			return;
		position.set(x, y, z);
		if (direction != null) {
			this.direction.set(direction);
			this.direction.normalize();
		}
	}

	/** Takes the eye position and the view direction from the view transform (the camera looks along -z). */
	public void setTransform(Transform3D transform) {
		Vector3d translation = new Vector3d();
		transform.get(translation);
		position.set(translation);
		Matrix3d rotation = new Matrix3d();
		transform.getRotationScale(rotation);
		direction.set(-rotation.m02, -rotation.m12, -rotation.m22);
		direction.normalize();
		up.set(rotation.m01, rotation.m11, rotation.m21);
		up.normalize();
	}

	/** How large a scene is shown on the screen. */
	public static class Lens {
		private double screenScale = 1.0;

		public double getScreenScale() {
			return screenScale;
		}

		public void setScreenScale(double screenScale) {
			this.screenScale = screenScale;
		}
	}

	private final org.jogamp.java3d.TransformGroup root = NodeFactory.createGroup("root", true);
	private final Lens lens = new Lens();
	private double near = 0.1, far = 1000.0;
	private ProjectionType projection = ProjectionType.PERSPECTIVE;
	private final java.util.List<DeviceInfo> inputPanels = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** @return the group the worker's scene hangs under */
	public org.jogamp.java3d.TransformGroup getRoot() {
		return root;
	}

	/** @return the lens of the camera */
	public Lens getView() {
		return lens;
	}

	/** Sets how near to the eye the scene is drawn. */
	public void setNear(double distance) {
		near = distance;
	}

	/** Sets how far from the eye the scene is drawn. */
	public void setFar(double distance) {
		far = distance;
	}

	public double getNear() {
		return near;
	}

	public double getFar() {
		return far;
	}

	/** Puts the eye at the distance from the world origin, looking at it along the view direction. */
	public void setOrigin(double distance) {
		setPosition(-direction.x * distance, -direction.y * distance, -direction.z * distance, null);
	}

	public void setProjection(ProjectionType projection) {
		this.projection = projection;
	}

	public ProjectionType getProjection() {
		return projection;
	}

	/** Lets the panel take the clicks in the worker's view: it picks the point under the mouse. */
	public void addMouseListener(DeviceInfo panel) {
		if (!inputPanels.contains(panel))
			inputPanels.add(panel);
	}

	/** Lets the panel take the mouse moves in the worker's view (as {@link #addMouseListener}). */
	public void addMouseMotionListener(DeviceInfo panel) {
		addMouseListener(panel);
	}

	/** Lets the panel take the mouse wheel in the worker's view (as {@link #addMouseListener}). */
	public void addMouseWheelListener(DeviceInfo panel) {
		addMouseListener(panel);
	}

	/** Hands a click at the pixel (x, y) on to the panels: each picks what lies under it. @return the first hit */
	public RouteItem click(int x, int y, boolean toggle, boolean extend) {
		RouteItem first = null;
		for (DeviceInfo panel : inputPanels) {
			RouteItem hit = panel.pick(x, y, null, toggle, extend, 3, false);
			if (first == null)
				first = hit;
		}
		return first;
	}

	/**
	 * Puts the eye at the point and turns the camera to look at the target, with the up direction (null: keep
	 * the present one). The projects the points are given in are not used: they are in scene coordinates.
	 */
	public void moveView(Point3 eye, ProjectInfo eyeProject, Point3 target, ProjectInfo targetProject, Vector3 up,
			ProjectInfo upProject, boolean animate, boolean notify) {
		Vector3 d = new Vector3(target.x - eye.x, target.y - eye.y, target.z - eye.z);
		if (d.lengthSquared() == 0)
			return;
		setPosition(eye.x, eye.y, eye.z, d);
		if (up != null && up.lengthSquared() > 0) {
			this.up.set(up);
			this.up.normalize();
		}
	}

	/** Takes the eye and the view direction from the camera transform (its rotation with the eye as offset). */
	public void setViewTransform(geom.Matrix2 transform, ProjectInfo project, boolean notify) {
		Vector3 eye = new Vector3();
		transform.get(eye);
		setTransform(new Transform3D(transform, eye, 1.0));
	}

	/**
	 * @param extent the size of what is to be seen, along the axes of the placement
	 * @param placement the placement of what is seen: its z axis is up on the screen where it can be
	 * @return the camera transform at the eye looking at the target, null when they coincide
	 */
	public geom.Matrix2 computeViewTransform(Point3 eye, ProjectInfo eyeProject, Point3 target,
			ProjectInfo targetProject, Vector3 extent, geom.Matrix2 placement) {
		Vector3 z = new Vector3(eye.x - target.x, eye.y - target.y, eye.z - target.z);
		if (z.lengthSquared() == 0)
			return null;
		z.normalize();
		Vector3 y = new Vector3();
		if (placement != null)
			placement.getColumn(2, y);
		if (y.lengthSquared() == 0 || Math.abs(y.dot(z)) > 0.999 * y.length())
			y.set(Math.abs(z.y) < 0.9 ? 0 : 1, Math.abs(z.y) < 0.9 ? 1 : 0, 0);
		Vector3 x = new Vector3();
		x.cross(y, z);
		x.normalize();
		y.cross(z, x);
		geom.Matrix2 m = new geom.Matrix2();
		m.setColumn(0, x);
		m.setColumn(1, y);
		m.setColumn(2, z);
		m.setTranslation(new Vector3(eye));
		if (extent != null && extent.length() > 0)
			lens.setScreenScale(1.0 / extent.length());
		return m;
	}

	/** @return the view transform of the camera: at the eye, looking along the view direction */
	public Transform3D getTransform() {
		Transform3D transform = new Transform3D();
		Point3 target = new Point3();
		target.add(position, direction);
		transform.lookAt(position, target, up);
		transform.invert();
		return transform;
	}
}
