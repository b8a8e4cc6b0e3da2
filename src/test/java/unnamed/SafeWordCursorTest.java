package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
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

	@Test
	void aMissingPatternSegmentFlipsNothing() {
		long[][] searched = { new long[512], new long[512] }; // segments of 512 words (block size 9)
		searched[0][0] = 6L;
		searched[1][1] = 9L;
		long[][] pattern = { new long[512] };
		pattern[0][0] = 2L;

		assertFalse(new SafeWordCursor().visit(new SearchContext(), searched, pattern, 0, 2 * 512 * 64));
		assertArrayEquals(new long[] { 4L, 0L }, new long[] { searched[0][0], searched[0][1] });
		assertArrayEquals(new long[] { 0L, 9L }, new long[] { searched[1][0], searched[1][1] });

		assertFalse(new SafeWordCursor().visit(new SearchContext(), searched, null, 0, 2 * 512 * 64));
		assertEquals(4L, searched[0][0]);
		assertEquals(9L, searched[1][1]);
	}
}
