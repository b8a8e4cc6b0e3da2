package unnamed;

import geom.Point32;

/** Samples shapes at even steps. */
public final class Sampler {

	private Sampler() {
	}

	/** @return the points of the circle of the radius around the frame's origin in its x-y plane, count of them */
	public static Point32[] sampleCircle(Geometry2 frame, double radius, int count) {
		Point32[] points = new Point32[count];
		for (int i = 0; i < count; i++) {
			double angle = 2 * Math.PI * i / count;
			points[i] = new Point32(frame.toWorld(radius * Math.cos(angle), radius * Math.sin(angle), 0.0));
		}
		return points;
	}
}
