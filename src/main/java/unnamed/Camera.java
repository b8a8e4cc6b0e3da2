package unnamed;

import geom.Point3;
import geom.Vector3;

import org.jogamp.vecmath.Tuple3d;

/** A viewpoint: a position and an orthonormal view basis (right, up, forward). */
public class Camera {

    private final Point3 position = new Point3();
    private final Vector3 right = new Vector3(1, 0, 0);
    private final Vector3 up = new Vector3(0, 1, 0);
    private final Vector3 forward = new Vector3(0, 0, 1);

    public void setPosition(Tuple3d position) {
        this.position.set(position);
    }

    /**
     * Turns the camera to look at a target, keeping the given up direction as near as possible.
     *
     * @param flipX mirror the right axis
     * @param flipY mirror the up axis
     */
    public void lookAt(Tuple3d target, Tuple3d upHint, boolean flipX, boolean flipY) {
        forward.sub(target, position);
        forward.normalize();
        right.cross(new Vector3(upHint.x, upHint.y, upHint.z), forward);
        right.normalize();
        up.cross(forward, right);
        if (flipX) {
            right.negate();
        }
        if (flipY) {
            up.negate();
        }
    }

    /** The point at (x, y) across the view, at the given distance in front of the camera. */
    public Point3 pointAt(double x, double y, double distance) {
        Point3 p = new Point3(position);
        p.scaleAdd(x, right, p);
        p.scaleAdd(y, up, p);
        p.scaleAdd(distance, forward, p);
        return p;
    }
}
