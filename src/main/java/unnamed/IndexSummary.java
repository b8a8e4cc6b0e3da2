package unnamed;

/** What an index of a point cache's data file holds: the bytes of the data it points to and its entries. */
public class IndexSummary {

	/** the number of bytes of the data the entries point to */
	public final long size;
	/** the number of entries */
	public final long count;

	public IndexSummary(long size, long count) {
		this.size = size;
		this.count = count;
	}
}
