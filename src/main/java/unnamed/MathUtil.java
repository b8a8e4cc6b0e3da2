package unnamed;

import geom.Point3;
import geom.Vector3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Finds circles in slices of point data: the cross-sections of pipes. */
public class MathUtil {

    /** the directions tried as a pipe's axis when none is given */
    public static final Vector3[] candidateAxes = { GeometryUtil.axisX(), GeometryUtil.axisY(), GeometryUtil.axisZ() };

    private MathUtil() {
    }

    /** @return whether the found radius lies within a quarter of the expected one */
    public static boolean isWithin(double found, double expected) {
        return Math.abs(found - expected) <= 0.25 * Math.abs(expected);
    }

    /**
     * @return the best circle around the seed across the given axes (the candidate axes when null), fitted to the
     *         points of the indexes within a box of axLen by axWid around the seed; null when none is found
     */
    public static Sample sample(Point3 seed, Vector3[] axes, double axLen, double axWid, double slice,
        ConstraintSet limits, DataSource document, List<BaseIndex> indexes, List<Individual> exclude,
        boolean onlySmart, int bypassIfFewer, String label, String tag, boolean quiet, Map<Item4, Item4> cache,
        int threadCount) {
        Curve probe = new Curve(null, document);
        probe.setPosition(seed, document, false);
        probe.setRadius(0.5 * Math.max(axLen, axWid), false);
        List<Individual> shapes = new ArrayList<>();
        shapes.add(new WeightedIndividual(probe));
        List<Edge> edges = Intersector.intersect(shapes, indexes, exclude, document, threadCount, onlySmart,
            bypassIfFewer, null, 0, Estimator::new, cache);
        if (CollectionUtil.isEmpty(edges)) {
            return null;
        }
        Sample best = null;
        for (Vector3 axis : axes != null ? axes : candidateAxes) {
            Geometry2 frame = new Geometry2();
            frame.setOrigin(seed);
            frame.setAxis(axis, true);
            Sample s = sampleFrame(frame, axLen, axWid, null, document, edges, limits, null, null, quiet, 0.0,
                slice, 3, 0.0, Double.POSITIVE_INFINITY, 3);
            if (s != null && (best == null || s.position < best.position)) {
                best = s;
            }
        }
        return best;
    }

    /**
     * Fits a circle, in the frame's x-y plane, to the points within the box of the width and height around the
     * frame's origin and within half the slice thickness of that plane.
     *
     * @param minPoints fewest points a circle is fitted to
     * @param minRadius smallest radius accepted
     * @param maxRadius largest radius accepted
     * @param maxIterations unused by the closed-form fit, kept for the callers
     * @return the circle as a sample (centre in frame x/y, radius as score, rms residual as position), or null
     */
    public static Sample sampleFrame(Geometry2 frame, double width, double height, Object filter,
        DataSource document, List<Edge> edges, ConstraintSet limits, Object source, Object sink, boolean quiet,
        double spread, double slice, int minPoints, double minRadius, double maxRadius, int maxIterations) {
        List<Edge> used = new ArrayList<>();
        double sx = 0, sy = 0, sxx = 0, syy = 0, sxy = 0, sxz = 0, syz = 0, sz = 0;
        for (Edge e : edges) {
            Point3 p = e.getCenter();
            double x = frame.localX(p), y = frame.localY(p), z = frame.localZ(p);
            if (Math.abs(x) > 0.5 * width || Math.abs(y) > 0.5 * height || Math.abs(z) > 0.5 * slice) {
                continue;
            }
            used.add(e);
            double q = x * x + y * y;
            sx += x; sy += y; sxx += x * x; syy += y * y; sxy += x * y; sxz += x * q; syz += y * q; sz += q;
        }
        int n = used.size();
        if (n < Math.max(3, minPoints)) {
            return null;
        }
        // algebraic circle fit: x^2 + y^2 + a x + b y + c = 0
        double[][] m = { { sxx, sxy, sx }, { sxy, syy, sy }, { sx, sy, n } };
        double[] r = { -sxz, -syz, -sz };
        double[] abc = solve3(m, r);
        if (abc == null) {
            return null;
        }
        double cx = -0.5 * abc[0], cy = -0.5 * abc[1];
        double radius2 = cx * cx + cy * cy - abc[2];
        if (radius2 <= 0) {
            return null;
        }
        double radius = Math.sqrt(radius2);
        if (radius < minRadius || radius > maxRadius || (limits != null && !limits.contains(radius))) {
            return null;
        }
        double sum = 0;
        for (Edge e : used) {
            Point3 p = e.getCenter();
            double dx = frame.localX(p) - cx, dy = frame.localY(p) - cy;
            double d = Math.sqrt(dx * dx + dy * dy) - radius;
            sum += d * d;
        }
        Geometry2 surface = new Geometry2();
        surface.setOrigin(frame.origin);
        surface.setFrame(frame.zAxis, frame.xAxis, false, false);
        Sample s = new Sample();
        s.setSurface(surface);
        s.endOffset = cx;
        s.depth = cy;
        s.score = radius;
        s.position = Math.sqrt(sum / n);
        s.members = used;
        return s;
    }

    // Cramer's rule; null for a singular matrix
    private static double[] solve3(double[][] m, double[] r) {
        double det = det3(m);
        if (Math.abs(det) < 1e-300) {
            return null;
        }
        double[] out = new double[3];
        for (int c = 0; c < 3; c++) {
            double[][] k = { m[0].clone(), m[1].clone(), m[2].clone() };
            for (int row = 0; row < 3; row++) k[row][c] = r[row];
            out[c] = det3(k) / det;
        }
        return out;
    }

    private static double det3(double[][] m) {
        return m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1]) - m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0])
            + m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0]);
    }

    /** @return the value, moved into [min, max] */
    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
