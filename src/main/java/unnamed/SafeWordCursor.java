package unnamed;

import java.util.Objects;

/**
 * A {@link WordVisitor} that flips the bits of the pattern in the searched words.
 */
public class SafeWordCursor extends WordVisitor {

    protected SafeWordCursor() {
    }

    @Override
    protected int blockSize() {
        return 9;
    }

    @Override
    protected boolean reset(SearchContext cp) {
        Objects.requireNonNull(cp);
        return true;
    }

    @Override
    protected boolean visitWord(int segment, int offset, long[] searched, long[] pattern, long mask) {
        searched[offset] ^= pattern[offset] & mask;// flip the masked pattern bits
        return searched[offset] == 0;
    }

    @Override
    protected boolean visitWords(int segment, int first, int last, long[] searched, long[] pattern) {
        boolean complete = true;
        for (int i = first; i !=  last; ++i) {
            complete &= (searched[i] ^= pattern[i]) == 0;// flip the pattern bits
        }

        return complete;
    }
}
