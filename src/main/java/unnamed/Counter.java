package unnamed;

/** A number that is counted on, e.g. the row that the next control of a panel goes in. */
public class Counter {

	private int value;

	public Counter(int value) {
		this.value = value;
	}

	/** Starts counting at 0. */
	public Counter() {
		this(0);
	}

	/** Counts one on. */
	public void increment() {
		value++;
	}

	public int get() {
		return value;
	}

	public void set(int value) {
		this.value = value;
	}
}
