package unnamed;

/** A search over a bitset: the state that a {@link WordVisitor} records its result in. */
public class SearchContext {

	/** What a visit over the bits found. */
	public static class State {
		/** the bit range visited: from (inclusive) to (exclusive) */
		public int from;
		public int to;
		/** the number of non-empty words and of set bits found */
		public int wordCount;
		public int bitCount;
		/** one past the highest set bit found (0 for none) */
		public int endBit;
		/** the bits from the lowest to the highest set bit found */
		public int bitSpan;
		/** a hash of the words found and their places */
		public int hash;
	}

	public final State state = new State();
}
