package unnamed;

/** The fit model registered under type 100002. */
public class ModelTwo extends AbstractModel implements FitModel {

    /** the shape's parameters */
    protected double[] values = new double[0];
    /** the root mean square of the residuals of the last fit; NaN before any fit */
    protected double cost = Double.NaN;

    public double[] getValues() {
        return values;
    }

    public void setValues(double[] values) {
        this.values = values.clone();
    }

    @Override
    public double getCost() {
        return cost;
    }

    /** @return the signed distance of the point (x, y, z) from the shape with the parameters */
    protected double residual(double[] params, double x, double y, double z) {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    /** Fits the parameters to the points of group 1 (to all points when groups is null). */
    public void fitSimple(java.util.List<Edge> points, short[] groups) {
        fit(points, groups, null);
    }

    /**
     * Fits the parameters to the points of group 1 (to all points when groups is null) by a downhill simplex
     * search from the current parameters, and stores each point's residual in residuals (when given).
     */
    public void fit(java.util.List<Edge> points, short[] groups, double[] residuals) {
        java.util.List<Edge> used = new java.util.ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            if (groups == null || groups[i] != 0) {
                used.add(points.get(i));
            }
        }
        int n = values.length;
        if (used.isEmpty() || n == 0) {
            cost = Double.NaN;
            return;
        }
        double[][] simplex = new double[n + 1][];
        double[] f = new double[n + 1];
        simplex[0] = values.clone();
        for (int i = 0; i < n; i++) {
            simplex[i + 1] = values.clone();
            simplex[i + 1][i] += Math.abs(values[i]) > 1e-6 ? 0.1 * Math.abs(values[i]) : 0.01;
        }
        for (int i = 0; i <= n; i++) {
            f[i] = meanSquare(simplex[i], used);
        }
        for (int iter = 0; iter < 200 * n; iter++) {
            int best = 0, worst = 0, second = 0;
            for (int i = 1; i <= n; i++) {
                if (f[i] < f[best]) best = i;
                if (f[i] > f[worst]) worst = i;
            }
            second = best;
            for (int i = 0; i <= n; i++) {
                if (i != worst && f[i] > f[second]) second = i;
            }
            if (Math.abs(f[worst] - f[best]) <= 1e-14 + 1e-10 * Math.abs(f[best])) {
                break;
            }
            double[] centroid = new double[n];
            for (int i = 0; i <= n; i++) {
                if (i == worst) continue;
                for (int j = 0; j < n; j++) centroid[j] += simplex[i][j] / n;
            }
            double[] reflected = towards(centroid, simplex[worst], -1.0);
            double fr = meanSquare(reflected, used);
            if (fr < f[best]) {
                double[] expanded = towards(centroid, simplex[worst], -2.0);
                double fe = meanSquare(expanded, used);
                simplex[worst] = fe < fr ? expanded : reflected;
                f[worst] = Math.min(fe, fr);
            } else if (fr < f[second]) {
                simplex[worst] = reflected;
                f[worst] = fr;
            } else {
                double[] contracted = towards(centroid, simplex[worst], 0.5);
                double fc = meanSquare(contracted, used);
                if (fc < f[worst]) {
                    simplex[worst] = contracted;
                    f[worst] = fc;
                } else {
                    for (int i = 0; i <= n; i++) {
                        if (i == best) continue;
                        simplex[i] = towards(simplex[best], simplex[i], 0.5);
                        f[i] = meanSquare(simplex[i], used);
                    }
                }
            }
        }
        int best = 0;
        for (int i = 1; i <= n; i++) {
            if (f[i] < f[best]) best = i;
        }
        values = simplex[best];
        cost = Math.sqrt(f[best]);
        if (residuals != null) {
            for (int i = 0; i < points.size() && i < residuals.length; i++) {
                Edge e = points.get(i);
                residuals[i] = residual(values, e.getX(), e.getY(), e.getZ());
            }
        }
    }

    private double meanSquare(double[] params, java.util.List<Edge> points) {
        double sum = 0.0;
        for (Edge e : points) {
            double r = residual(params, e.getX(), e.getY(), e.getZ());
            sum += r * r;
        }
        return sum / points.size();
    }

    // the point c + t * (p - c)
    private static double[] towards(double[] c, double[] p, double t) {
        double[] out = new double[c.length];
        for (int j = 0; j < c.length; j++) out[j] = c[j] + t * (p[j] - c[j]);
        return out;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + java.util.Arrays.toString(values) + " cost=" + cost;
    }
}
