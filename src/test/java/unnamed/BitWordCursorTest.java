package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BitWordCursorTest {

	/** segments of 8 words (the cursor's block size is 3) */
	private static long[][] bits() {
		long[] segment = new long[8];
		segment[0] = 1L << 5; // bit 5: before the range
		segment[1] = 0b11L << 6; // bits 70, 71
		segment[3] = 0xFFL; // bits 192..199
		segment[6] = (1L << 3) | (1L << 20); // bit 387 in the range, bit 404 after it
		return new long[][] { segment };
	}

	@Test
	void recordsTheSetWordsAndBitsInsideTheRangeOnly() {
		SearchContext context = new SearchContext();
		// the range starts within the segment, so the run of whole words starts past its first word
		boolean clear = new BitWordCursor(context).visit(context, bits(), null, 64, 394);

		assertEquals(false, clear);
		assertEquals(3, context.state.wordCount);
		assertEquals(11, context.state.bitCount);
		assertEquals(388, context.state.endBit);
		assertEquals(388 - 70, context.state.bitSpan);
		assertEquals(64, context.state.from);
		assertEquals(394, context.state.to);
		long hash = 1234 ^ (0b11L << 6) * 2 ^ 0xFFL * 4 ^ (1L << 3) * 7; // each word times its index + 1
		assertEquals((int) hash ^ (int) (hash >> 32), context.state.hash);
	}

	@Test
	void anEmptyRangeFindsNothing() {
		SearchContext context = new SearchContext();
		new BitWordCursor(context).visit(context, bits(), null, 8, 64); // word 0 holds bit 5 only

		assertEquals(0, context.state.wordCount);
		assertEquals(0, context.state.bitCount);
		assertEquals(0, context.state.bitSpan);
		assertEquals(0, context.state.endBit);
	}
}
