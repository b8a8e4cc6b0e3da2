package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModelThreeTest {

	/** points on the sphere of centre (1, 2, 3) and radius 2 */
	private static List<Edge> sphere() {
		List<Edge> points = new ArrayList<>();
		for (int i = 0; i < 12; i++) {
			double a = i * 0.7, b = i * 0.45 - 2;
			points.add(new SamplePoint(1 + 2 * Math.cos(a) * Math.cos(b), 2 + 2 * Math.sin(a) * Math.cos(b),
					3 + 2 * Math.sin(b)));
		}
		return points;
	}

	@Test
	void fitFindsTheSphereThroughThePoints() {
		ModelThree model = new ModelThree();
		assertEquals(true, model.fit(sphere()));
		assertArrayEquals(new double[] { 1, 2, 3, 2 }, model.getParameters(), 1e-9);
		assertEquals(0, model.getError(), 1e-9);
	}

	@Test
	void fitFailsOnTooFewOrFlatPoints() {
		assertFalse(new ModelThree().fit(sphere().subList(0, 3)));
		List<Edge> flat = new ArrayList<>();
		for (int i = 0; i < 8; i++)
			flat.add(new SamplePoint(Math.cos(i), Math.sin(i), 0));
		assertFalse(new ModelThree().fit(flat));
	}

	@Test
	void solveRefinesAStartIntoTheSphere() {
		ModelThree model = ModelThree.solve(new geom.Point3(1.3, 1.8, 3.2), 1.5, sphere(), null);
		assertArrayEquals(new double[] { 1, 2, 3, 2 }, model.getParameters(), 1e-6);
		assertNull(ModelThree.solve(new geom.Point3(), 1, sphere().subList(0, 2), null));
	}
}
