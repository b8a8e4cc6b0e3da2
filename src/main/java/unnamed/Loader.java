package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;

/**
 * Loads an object of the given type from a path; the type reads itself through its constructor taking the path.
 */
public class Loader<T> {

    private final Class<T> type;
    private final Path     source;

    public Loader(final Class<T> type, final Path source) {
        this.type = type;
        this.source = source;
    }

    public T load() {
        try {
            return type.getConstructor(Path.class).newInstance(source);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("cannot load " + source, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " cannot be loaded from a path", e);
        }
    }
}
