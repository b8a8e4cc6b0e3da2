package unnamed;

/** The fit model registered under type 100003. */
public class ModelThree extends AbstractModel {

    /**
     * Fits a pipe at the origin along the direction (searched for when null), from the points of the indexes, and adds it to the layer.
     *
     * @return null when it was found, else the reason why not
     */
    public static String process(java.util.List<BaseIndex> objects, geometry3.Vector32 origin,
        geometry3.Vector3 direction, DataSource document, int kind, boolean cached, int depth, String sourceName,
        Object fileName, Layer2 layer, int index) {
        SearchOptions options = new SearchOptions(Constants2.defaultRestricted, Constants2.defaultMaxSpread,
            Constants2.defaultMaxSumSpread);
        options.point = origin;
        options.source = document;
        options.setIndexes(objects);
        options.label = sourceName;
        if (direction != null) {
            options.axisVector = new geom.Vector3(direction);
            options.axisSource = document;
        }
        ActiveComponent found = ShapeFitter.createObject(options, null, cached, depth, layer,
            new java.util.HashMap<>(), 1, false, true, true, true, false);
        return found != null ? null : "no shape found at " + origin;
    }

    /** the fitted sphere: centre x, y, z and radius */
    private double[] values;

    /** @return the fitted sphere: centre x, y, z and radius; null before a fit */
    public double[] getParameters() {
        return values;
    }

    /**
     * Fits a sphere to the points (least squares of x²+y²+z²+Dx+Ey+Fz+G = 0).
     *
     * @return whether a sphere was found: not for fewer than 4 points or points on one plane
     */
    public boolean fit(java.util.List<Edge> points) {
        if (points == null || points.size() < 4) {
            return false;
        }
        double[][] a = new double[4][5];
        for (Edge p : points) {
            double[] row = { p.getX(), p.getY(), p.getZ(), 1 };
            double rhs = -(p.getX() * p.getX() + p.getY() * p.getY() + p.getZ() * p.getZ());
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    a[i][j] += row[i] * row[j];
                }
                a[i][4] += row[i] * rhs;
            }
        }
        double[] x = solveLinear(a);
        if (x == null) {
            return false;
        }
        double cx = -x[0] / 2, cy = -x[1] / 2, cz = -x[2] / 2;
        double r2 = cx * cx + cy * cy + cz * cz - x[3];
        if (!(r2 > 0)) {
            return false;
        }
        set(cx, cy, cz, Math.sqrt(r2), points);
        return true;
    }

    /**
     * Refines a sphere to the points by least distances from its surface, starting at the centre and radius.
     *
     * @param progress tells of a cancel, or null
     * @return the sphere found, null for fewer than 4 points or on a cancel
     */
    public static ModelThree solve(geom.Point3 center, double radius, java.util.List<Edge> points, ProgressPanel progress) {
        if (points == null || points.size() < 4) {
            return null;
        }
        double cx = center.x, cy = center.y, cz = center.z, r = radius;
        for (int iteration = 0; iteration < 200; iteration++) {
            if (progress != null && progress.isCancelled()) {
                return null;
            }
            double mx = 0, my = 0, mz = 0, ux = 0, uy = 0, uz = 0, mr = 0;
            for (Edge p : points) {
                double dx = cx - p.getX(), dy = cy - p.getY(), dz = cz - p.getZ();
                double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
                mx += p.getX();
                my += p.getY();
                mz += p.getZ();
                mr += d;
                if (d > 0) {
                    ux += dx / d;
                    uy += dy / d;
                    uz += dz / d;
                }
            }
            int n = points.size();
            r = mr / n;
            double nx = mx / n + r * ux / n, ny = my / n + r * uy / n, nz = mz / n + r * uz / n;
            double step = Math.abs(nx - cx) + Math.abs(ny - cy) + Math.abs(nz - cz);
            cx = nx;
            cy = ny;
            cz = nz;
            if (step < 1e-12 * (1 + r)) {
                break;
            }
        }
        ModelThree model = new ModelThree();
        model.set(cx, cy, cz, r, points);
        return model;
    }

    /** Takes the sphere as the model, its error measured on the points. */
    void set(double cx, double cy, double cz, double r, java.util.List<Edge> points) {
        values = new double[] { cx, cy, cz, r };
        double sum = 0;
        for (Edge p : points) {
            double dx = p.getX() - cx, dy = p.getY() - cy, dz = p.getZ() - cz;
            double off = Math.sqrt(dx * dx + dy * dy + dz * dz) - r;
            sum += off * off;
        }
        error = Math.sqrt(sum / points.size());
    }

    /** Solves the 4 equations (augmented matrix) by Gaussian elimination; null when they have no single solution. */
    private static double[] solveLinear(double[][] a) {
        int n = a.length;
        double scale = 0;
        for (double[] row : a) {
            for (int k = 0; k < n; k++) {
                scale = Math.max(scale, Math.abs(row[k]));
            }
        }
        for (int c = 0; c < n; c++) {
            int pivot = c;
            for (int r = c + 1; r < n; r++) {
                if (Math.abs(a[r][c]) > Math.abs(a[pivot][c])) {
                    pivot = r;
                }
            }
            if (Math.abs(a[pivot][c]) <= 1e-12 * scale) {
                return null;
            }
            double[] t = a[c];
            a[c] = a[pivot];
            a[pivot] = t;
            for (int r = 0; r < n; r++) {
                if (r != c) {
                    double f = a[r][c] / a[c][c];
                    for (int k = c; k <= n; k++) {
                        a[r][k] -= f * a[c][k];
                    }
                }
            }
        }
        double[] x = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = a[i][n] / a[i][i];
        }
        return x;
    }

    @Override
    public String toString() {
        return values == null ? "no sphere" : String.format(java.util.Locale.ROOT,
            "centre %.4f %.4f %.4f, radius %.4f, error %.5f", values[0], values[1], values[2], values[3], error);
    }
}
