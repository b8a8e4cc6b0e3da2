/*
 * Gathers statistics over the nonzero words that a WordVisitor walk reports, then writes them into
 * the shared SearchContext state. reset clears the accumulators before a walk. visitWord and
 * visitWords pass each nonzero word to addWord, with visitWord masking partial words first.
 * fillResult turns the first and last recorded words into bit positions and folds the 64-bit hash
 * into an int. This class reads the searched array but never writes to it, and it ignores pattern.
 */
package unnamed;

/**
 * A {@link WordVisitor} that records the count, bit count, hash and extent of the words it visits.
 */
public class BitWordCursor extends WordVisitor {

    protected BitWordCursor(SearchContext context) {
        this.context = context;
    }

    @Override
    protected int blockSize() {
        return 3;
    }

    @Override
    protected boolean reset(SearchContext cp) {
        // Every accumulator is cleared here because addWord only adds to them, and a firstIndex of
        // -1 marks that no word has been seen yet.
        hash = 1234;
        firstIndex = -1;
        firstWord = 0;
        lastIndex = 0;
        lastWord = 0;
        wordCount = 0;
        bitCount = 0;
        return false;
    }

    @Override
    protected boolean visitWord(int segment, int offset, long[] searched, long[] pattern, long mask) {
        long word = searched[offset] & mask;
        if (word != 0) {
            addWord(segment + offset, word);
        }

        // The result tests the whole unmasked word, so set bits outside the mask still make this
        // return false.
        return searched[offset] == 0;
    }

    @Override
    protected boolean visitWords(int segment, int first, int last, long[] searched, long[] pattern) {
        // complete stays true only if every word from first up to last - 1 is zero, and the loop's
        // != test needs first not to exceed last.
        boolean complete = true;
        for (int i = first; i != last; ++i) {
            long word = searched[i];
            if (word != 0) {
                complete = false;
                addWord(segment + i, word);
            }
        }

        return complete;
    }

    @Override
    protected void fillResult(int from, int to) {
        context.state.from = from;
        context.state.to = to;
        context.state.wordCount = wordCount;
        context.state.bitCount = bitCount;
        // endBit is one past the highest set bit of the last word: lastIndex 1 with lastWord 0x1
        // gives 128 - 63 = 65. With no words recorded, lastWord 0 and firstIndex -1 make both
        // endBit and bitSpan come out as 0.
        context.state.endBit = 64 * (lastIndex + 1) - Long.numberOfLeadingZeros(lastWord);
        // span from the lowest set bit of the first word to the highest set bit of the last word
        context.state.bitSpan = context.state.endBit - 64 * firstIndex - Long.numberOfTrailingZeros(firstWord);
        // XOR folds the high 32 bits of the hash into the low 32.
        context.state.hash = (int) hash ^ (int) (hash >> 32);
        if (ObservableHolder.getDefaultKey() != null) WordVisitor.setMarker("");
    }

    private void addWord(int index, long word) {
        ++wordCount;
        // The one-based multiplier keeps a word at index 0 from being multiplied by zero, and it
        // gives the same word different contributions at different indices.
        hash ^= word * (index + 1);

        // Only the first word sets first, while each word overwrites last, so they are the lowest
        // and highest words only when words arrive in rising index order.
        if (firstIndex < 0) {
            firstIndex = index;
            firstWord = word;
        }
        lastIndex = index;
        lastWord = word;
        bitCount += Long.bitCount(word);
    }

    protected transient int wordCount;
    protected transient int bitCount;
    protected transient long hash;
    protected transient int firstIndex;
    protected transient long firstWord;
    protected transient int lastIndex;
    protected transient long lastWord;

    final SearchContext context;
}
