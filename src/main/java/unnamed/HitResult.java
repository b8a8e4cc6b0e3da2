package unnamed;

/** The part of a shape that the pointer is over: its kind and its index among the parts of that kind. */
public class HitResult {

	public final HitKind kind;
	/** the index of the handle or edge; -1 for none */
	public final int index;

	public HitResult(HitKind kind, int index) {
		this.kind = kind;
		this.index = index;
	}
}
