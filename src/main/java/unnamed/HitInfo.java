package unnamed;

/** The part of a shape under the pointer: its kind, its index among the parts of that kind, and where. */
public class HitInfo {

	public final HitKind kind;
	/** The index of the vertex, edge or face; -1 for none. */
	public final int index;
	public final HitScope scope;

	public HitInfo(HitKind kind, int index, HitScope scope) {
		this.kind = kind;
		this.index = index;
		this.scope = scope;
	}
}
