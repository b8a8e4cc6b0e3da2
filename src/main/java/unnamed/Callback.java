package unnamed;

/** Something told of a value: a listener of one kind of value, or what completes a step with it. */
public interface Callback<T> {

	void call(T value);
}
