package unnamed;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;

/**
 * Loads an object of the given type from a path; the type reads itself through its constructor taking the path.
 */
public class Loader<T> {

    private final Class<T> type;
    private final Path     source;
    /** What the last {@link #load()} gave; null before. */
    private T              loaded;

    public Loader(final Class<T> type, final Path source) {
        this.type = type;
        this.source = source;
    }

    public T load() {
        try {
            loaded = type.getConstructor(Path.class).newInstance(source);
            return loaded;
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("cannot load " + source, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " cannot be loaded from a path", e);
        }
    }

    /**
     * Writes what was loaded, and from where, indented by the given number of spaces.
     *
     * @return false, writing nothing, when nothing was loaded yet
     */
    public boolean printReport(final PrintWriter out, final int indent) {
        if (loaded == null) return false;
        out.println(" ".repeat(indent) + type.getSimpleName() + " loaded from " + source);
        out.flush();
        return true;
    }
}
