package unnamed;

/** A view whose state is kept in a settings file between runs. */
public interface StateSaveable {
}
