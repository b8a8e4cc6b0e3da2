package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ByteQuadTest {

	@Test
	void anEqualKeyFindsTheCachedTileGeometry() {
		Map<ByteQuad, String> geometryCache = new HashMap<>(); // as TextureTile keys its geometry
		geometryCache.put(new ByteQuad(3, 1, 4, 12), "geometry");

		assertEquals("geometry", geometryCache.get(new ByteQuad(3, 1, 4, 12)));
		assertEquals(null, geometryCache.get(new ByteQuad(3, 1, 4, 13)));
	}
}
