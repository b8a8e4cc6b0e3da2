package geom;

/** A point of four components (single precision), as handed to shaders. */
public class Point4 extends org.jogamp.vecmath.Point4f {

    private static final long serialVersionUID = 1L;

    public Point4() {
        super();
    }

    public Point4(float x, float y, float z, float w) {
        super(x, y, z, w);
    }
}
