package unnamed;

import geom.Point3;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/** Builds solid shapes from outlines and circles. */
public final class ShapeBuilder {

	private ShapeBuilder() {
	}

	/**
	 * @param outline the points around a flat convex polygon
	 * @param frame the frame the points are given in, null for scene coordinates
	 * @return the polygon as a flat shape: a fan of triangles from its first point
	 */
	public static Geometry3 fromPolygon(List<? extends Tuple3f> outline, Geometry2 frame) {
		Geometry3 shape = new Geometry3();
		for (Tuple3f p : outline) {
			Point3 q = new Point3(p.x, p.y, p.z);
			shape.addVertex(frame == null ? q : frame.toWorld(q.x, q.y, q.z));
		}
		for (int i = 1; i + 1 < outline.size(); i++)
			shape.addTriangle(0, i, i + 1);
		return shape;
	}

	/**
	 * @param frames the frames of the circles, in order: each circle lies in its frame's x-y plane
	 * @param radii the radius of each circle
	 * @param segments how many straight pieces a circle is made of
	 * @param capped the first and the last circle are closed with a disc
	 * @return the surface between the circles, one after the other
	 */
	public static Geometry3 fromCircles(List<Geometry2> frames, List<Double> radii, int segments, boolean capped) {
		Geometry3 shape = new Geometry3();
		for (int c = 0; c < frames.size(); c++) {
			double r = radii.get(c);
			for (int i = 0; i < segments; i++) {
				double a = 2 * Math.PI * i / segments;
				shape.addVertex(frames.get(c).toWorld(r * Math.cos(a), r * Math.sin(a), 0.0));
			}
		}
		for (int c = 0; c + 1 < frames.size(); c++) {
			for (int i = 0; i < segments; i++) {
				int a = c * segments + i, b = c * segments + (i + 1) % segments;
				shape.addTriangle(a, b, b + segments);
				shape.addTriangle(a, b + segments, a + segments);
			}
		}
		if (capped && !frames.isEmpty()) {
			int last = (frames.size() - 1) * segments;
			for (int i = 1; i + 1 < segments; i++) {
				shape.addTriangle(0, i + 1, i);
				shape.addTriangle(last, last + i, last + i + 1);
			}
		}
		return shape;
	}
}
