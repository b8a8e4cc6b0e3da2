package geom;

import org.jogamp.vecmath.Point2i;

/** An integer position or size in pixels. */
public class Coordinate extends Point2i {

    private static final long serialVersionUID = 1L;

    public Coordinate(int x, int y) {
        super(x, y);
    }
}
