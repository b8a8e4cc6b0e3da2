package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SafeWordCursorTest {

	@Test
	void flipsThePatternBitsAndTellsWhetherTheWordsBecameClear() {
		long[][] searched = { { 5L, 6L, 7L } };
		long[][] pattern = { { 5L, 6L, 7L } };

		assertTrue(new SafeWordCursor().visit(new SearchContext(), searched, pattern, 0, 192));
		assertArrayEquals(new long[] { 0L, 0L, 0L }, searched[0]);

		assertFalse(new SafeWordCursor().visit(new SearchContext(), searched, pattern, 0, 192));
		assertArrayEquals(new long[] { 5L, 6L, 7L }, searched[0]);
	}

	@Test
	void flipsOnlyTheBitsInsideTheRange() {
		long[][] searched = { { 3L } };

		assertFalse(new SafeWordCursor().visit(new SearchContext(), searched, new long[][] { { 3L } }, 1, 64));
		assertArrayEquals(new long[] { 1L }, searched[0]);
	}
}
