package unnamed;

/** The unit a value is given in. */
public interface ValueType {
}
