package unnamed;

import geom.Vector3;
import geom.Vector32;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/** Finds the principal directions of a set of points: the line or plane that they lie on. */
public final class Matcher2 {

	/** A spread below this part of the largest one counts as none. */
	private static final double FLAT = 1e-3;

	private Matcher2() {
	}

	/**
	 * @param points the points
	 * @param weights the weight of each point, null for equal weights
	 * @return the principal directions of the points; null for no points
	 */
	public static MatchResult fit(List<? extends Tuple3f> points, double[] weights) {
		if (points == null || points.isEmpty())
			return null;
		double sum = 0, cx = 0, cy = 0, cz = 0;
		for (int i = 0; i < points.size(); i++) {
			double w = weights == null ? 1.0 : weights[i];
			Tuple3f p = points.get(i);
			cx += w * p.x;
			cy += w * p.y;
			cz += w * p.z;
			sum += w;
		}
		if (sum <= 0)
			return null;
		cx /= sum;
		cy /= sum;
		cz /= sum;
		double[][] c = new double[3][3];
		for (int i = 0; i < points.size(); i++) {
			double w = weights == null ? 1.0 : weights[i];
			Tuple3f p = points.get(i);
			double[] d = { p.x - cx, p.y - cy, p.z - cz };
			for (int r = 0; r < 3; r++)
				for (int k = 0; k < 3; k++)
					c[r][k] += w * d[r] * d[k] / sum;
		}
		double[][] v = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };
		jacobi(c, v);
		Integer[] order = { 0, 1, 2 };
		java.util.Arrays.sort(order, (a, b) -> Double.compare(c[a][a], c[b][b]));
		MatchResult result = new MatchResult();
		result.center = new Vector32(cx, cy, cz);
		result.directions = new Vector3[3];
		result.spreads = new double[3];
		double largest = Math.sqrt(Math.max(0, c[order[2]][order[2]]));
		for (int i = 0; i < 3; i++) {
			int j = order[i];
			result.directions[i] = new Vector3(v[0][j], v[1][j], v[2][j]);
			result.directions[i].normalize();
			result.spreads[i] = Math.sqrt(Math.max(0, c[j][j]));
			if (result.spreads[i] <= FLAT * largest)
				result.count++;
		}
		if (largest == 0)
			result.count = 3;
		return result;
	}

	/** Turns the symmetric matrix a into its eigenvalues (on the diagonal); v receives the eigenvectors as columns. */
	private static void jacobi(double[][] a, double[][] v) {
		for (int sweep = 0; sweep < 50; sweep++) {
			double off = a[0][1] * a[0][1] + a[0][2] * a[0][2] + a[1][2] * a[1][2];
			if (off < 1e-30)
				return;
			for (int p = 0; p < 2; p++) {
				for (int q = p + 1; q < 3; q++) {
					if (Math.abs(a[p][q]) < 1e-300)
						continue;
					double theta = (a[q][q] - a[p][p]) / (2 * a[p][q]);
					double t = Math.signum(theta) / (Math.abs(theta) + Math.sqrt(theta * theta + 1));
					if (theta == 0)
						t = 1;
					double cos = 1 / Math.sqrt(t * t + 1), sin = t * cos;
					for (int k = 0; k < 3; k++) {
						double akp = a[k][p], akq = a[k][q];
						a[k][p] = cos * akp - sin * akq;
						a[k][q] = sin * akp + cos * akq;
					}
					for (int k = 0; k < 3; k++) {
						double apk = a[p][k], aqk = a[q][k];
						a[p][k] = cos * apk - sin * aqk;
						a[q][k] = sin * apk + cos * aqk;
					}
					for (int k = 0; k < 3; k++) {
						double vkp = v[k][p], vkq = v[k][q];
						v[k][p] = cos * vkp - sin * vkq;
						v[k][q] = sin * vkp + cos * vkq;
					}
				}
			}
		}
	}
}
