package geom;

/** A vector of four components (double precision); x, y and z give a size or direction. */
public class Vector4 extends org.jogamp.vecmath.Vector4d {

    private static final long serialVersionUID = 1L;

    public Vector4() {
        super();
    }

    public Vector4(double x, double y, double z, double w) {
        super(x, y, z, w);
    }
}
