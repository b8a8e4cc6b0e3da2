package unnamed;

import org.jogamp.vecmath.Tuple3d;

/** A measured point of a point cloud. */
public class SamplePoint extends Edge {

    public SamplePoint(double x, double y, double z) {
        super(x, y, z, 0);
    }

    public SamplePoint(Tuple3d p) {
        this(p.x, p.y, p.z);
    }

    public geometry3.Vector32 getPoint() {
        return new geometry3.Vector32(getX(), getY(), getZ());
    }
}
