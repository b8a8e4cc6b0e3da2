package unnamed;

/** A state of a map controller, reported to its {@link StateListener}s. */
public interface State {
}
