package unnamed;

/** An entry of a data file's directory: the section it tags and where the section's data lie in the file. */
public class TagValue {

	private final SectionTag tag;
	private final long start;
	private final long length;

	public TagValue(SectionTag tag, long start, long length) {
		this.tag = tag;
		this.start = start;
		this.length = length;
	}

	public SectionTag getTag() {
		return tag;
	}

	public long getStart() {
		return start;
	}

	public long getLength() {
		return length;
	}
}
