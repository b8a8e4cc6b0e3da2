package geom;

import org.jogamp.vecmath.Point3i;

/** A run of positions from x to y, with an amount z (e.g. the lines it holds). */
public class Segment extends Point3i {
    private static final long serialVersionUID = 1L;

    public Segment(int x, int y, int z) {
        super(x, y, z);
    }
}
