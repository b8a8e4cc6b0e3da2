package unnamed;

/**
 * Result values of a search, filled in by {@link BitWordCursor}.
 */
public class CursorState {

    protected CursorState(SearchContext context) {
        this.context = context;
    }

    protected transient int hash;
    protected transient int bitSpan;
    protected transient int bitCount;
    protected transient int endBit;
    protected transient int wordCount;
    protected transient int from;
    protected transient int to;

    final SearchContext context;

}
