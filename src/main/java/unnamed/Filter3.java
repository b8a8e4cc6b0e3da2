package unnamed;

/** Which parts of the components read from a model stream are taken (see {@link StreamLoader}); three switches. */
public class Filter3 {

	private final boolean first;
	private final boolean second;
	private final boolean third;

	public Filter3(boolean first, boolean second, boolean third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
}
