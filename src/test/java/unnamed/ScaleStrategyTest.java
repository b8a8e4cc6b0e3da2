package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScaleStrategyTest {

	@TempDir
	File dir;

	@Test
	void perspectiveViewWeighsNodesBySizeOnScreenAndCullsSmallOnes() {
		EventDispatcher view = new EventDispatcher();
		view.setWidth(2);
		ScaleStrategy strategy = ScaleStrategy.create(null, view, null, 1.0, CullMode.HYBRID);
		assertInstanceOf(PerspectiveScaleStrategy.class, strategy);
		Item4 top = new Item4(dir, 0);
		Item4 deep = new Item4(dir, 6);
		assertEquals(1.0, strategy.resolve(top).weight, 1e-9);
		assertTrue(strategy.test(top));
		assertFalse(strategy.test(deep));
		strategy.setEnabled(false);
		assertNull(strategy.resolve(top));
	}

	@Test
	void orthographicViewHalvesWeightPerLevelWithinFrame() {
		EventDispatcher view = new EventDispatcher();
		view.setProjectionType(ProjectionType.ORTHOGRAPHIC);
		ScaleStrategy strategy = ScaleStrategy.create(null, view, null, 1.0, CullMode.HYBRID);
		assertInstanceOf(OrthographicScaleStrategy.class, strategy);
		assertEquals(0.25, strategy.resolve(new Item4(dir, 2)).weight, 1e-9);
		ScaleStrategy framed = strategy.withFrame(new Range(0, 1), CullMode.HYBRID);
		assertNull(framed.resolve(new Item4(dir, 2)));
	}
}
