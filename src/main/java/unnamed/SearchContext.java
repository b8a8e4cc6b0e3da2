package unnamed;

/** A search over a bitset: the state that a {@link WordVisitor} records its result in. */
public class SearchContext {

	public final CursorState state = new CursorState(this);
}
