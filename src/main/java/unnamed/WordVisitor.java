package unnamed;

/**
 * Visits the 64-bit words of a bitset that lie in a range of bits. The bitset is kept in segments of
 * 2^{@link #blockSize()} words each (a missing or null segment holds no set bit). The words at the ends of the
 * range are visited one by one with a mask of the bits inside the range; the words between them a run at a time
 * within a segment.
 */
public abstract class WordVisitor {

	private static String marker;

	/** @return the base-2 logarithm of the number of words in a segment */
	protected abstract int blockSize();

	/**
	 * Starts a visit.
	 *
	 * @return whether the visit reads the pattern; else the words are visited without it
	 */
	protected abstract boolean reset(SearchContext context);

	/**
	 * Visits one word of a segment, of which only the bits of the mask are in the range.
	 *
	 * @param segment the index of the segment's first word in the bitset
	 * @param offset  the index of the word in the segment
	 * @return whether the word is clear (holds no set bit)
	 */
	protected abstract boolean visitWord(int segment, int offset, long[] searched, long[] pattern, long mask);

	/**
	 * Visits the words first (inclusive) to last (exclusive) of a segment, all of whose bits are in the range.
	 *
	 * @return whether the words are clear
	 */
	protected abstract boolean visitWords(int segment, int first, int last, long[] searched, long[] pattern);

	/** Records the result of the visit of the bits from (inclusive) to (exclusive). */
	protected void fillResult(int from, int to) {
	}

	/**
	 * Visits the words of the searched bitset that hold the bits from (inclusive) to (exclusive).
	 *
	 * @param pattern the bitset searched for, in segments like the searched one; null for none (no set bit)
	 * @return whether the range is clear
	 */
	public boolean visit(SearchContext context, long[][] searched, long[][] pattern, int from, int to) {
		boolean clear = true;
		boolean usesPattern = reset(context);
		if (from < to) {
			int shift = blockSize();
			long[] noPattern = usesPattern ? new long[1 << shift] : null; // a missing pattern segment holds no set bit
			int firstWord = from >>> 6;
			int lastWord = (to - 1) >>> 6;
			int word = firstWord;
			while (word <= lastWord) {
				int block = word >>> shift;
				int segment = block << shift;
				long[] words = block < searched.length ? searched[block] : null;
				long[] patternWords = usesPattern && pattern != null && block < pattern.length ? pattern[block] : null;
				if (usesPattern && patternWords == null)
					patternWords = noPattern;
				if (word == firstWord || word == lastWord) {
					long mask = -1L;
					if (word == firstWord)
						mask &= -1L << (from & 63);
					if (word == lastWord)
						mask &= -1L >>> (63 - ((to - 1) & 63));
					if (words != null)
						clear &= visitWord(segment, word - segment, words, patternWords, mask);
					word++;
				} else {
					int end = Math.min(lastWord, segment + (1 << shift));
					if (words != null)
						clear &= visitWords(segment, word - segment, end - segment, words, patternWords);
					word = end;
				}
			}
		}
		fillResult(from, to);
		return clear;
	}

	/** Sets the marker of the visits. */
	public static void setMarker(String newMarker) {
		marker = newMarker;
	}
}
