package geom;

import org.jogamp.vecmath.Point3f;

/** Coordinates of a point in 3D space, in float precision. */
public class Coords extends Point3f {

    private static final long serialVersionUID = 1L;

    public Coords(float x, float y, float z) {
        super(x, y, z);
    }
}
