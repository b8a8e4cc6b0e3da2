package unnamed;

/** An item of a project's data file: where its data lie in the file (start and length); its type is its section's. */
public abstract class DataItem {

	protected long start;
	protected long length;

	public DataItem() {
		this(0, 0);
	}

	public DataItem(long start, long length) {
		this.start = start;
		this.length = length;
	}

	/** An item of the data that the directory entry tags. */
	public DataItem(TagValue that) {
		this(that.getStart(), that.getLength());
	}

	public DataItem(DataItem that) {
		this(that.start, that.length);
		index = that.index;
	}

	/** @return a copy of the item */
	public abstract DataItem copy();

	/** @return the type of the section the item belongs to */
	public abstract SectionTag getType();

	/** The number of the item in its section; -1 while it has none. */
	protected long index = -1;

	/** @return the number of the item in its section; -1 while it has none */
	public long getIndex() {
		return index;
	}

	/** Reads the item's binary form (its number in its section). @return true when it was read */
	public boolean read(InputReader2 input) throws java.io.IOException {
		index = input.readLong();
		return true;
	}

	/** Writes the item's binary form (its number in its section). @return true when it was written */
	public boolean write(java.io.DataOutputStream output) throws java.io.IOException {
		output.writeLong(index);
		return true;
	}

	@Override
	public String toString() {
		return getType() + " #" + index + " [" + start + ", " + length + "]";
	}
}
