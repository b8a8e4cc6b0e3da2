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

	/** Switches the regular update of the camera on or off. */
	public void setUpdating(boolean updating) {
		this.updating = updating;
	}

	/**
	 * Updates the camera for the next frame.
	 *
	 * @param context the compute context of the view, null when there is none
	 * @return whether the view has to keep drawing: the camera is updated and not frozen
	 */
	public boolean update(ClContext context) {
		return updating && !frozen;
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
