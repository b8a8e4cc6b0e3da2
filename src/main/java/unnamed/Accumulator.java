package unnamed;

/** A number shared between threads. */
public class Accumulator {

	private volatile double value;

	public Accumulator(double value) {
		this.value = value;
	}

	public double get() {
		return value;
	}

	public void set(double value) {
		this.value = value;
	}
}
