package unnamed;

import java.nio.file.Path;

/** A working session on a file of an installation: where the file is, its state and its named values. */
public class Session {

    /** the kind of the session */
    public String type;

    /** the named values attached to the session */
    public final ListenerManager listenerManager = new ListenerManager();

    private final Path path;
    private final Object source;
    private String state;

    /**
     * @param path   the file of the session
     * @param source what the session was made from; null for a session read back from a saved list
     */
    public Session(Path path, Object source) {
        this.path = path;
        this.source = source;
    }

    public Path getPath() {
        return path;
    }

    /** @return what the session was made from, or null */
    public Object getSource() {
        return source;
    }

    /** @return the value attached under the key, or null */
    public Object getProperty(String key) {
        return listenerManager.get(key);
    }

    public String getState() {
        return state;
    }

    /** @param keepIfSet keep the state the session has already, when it has one */
    public void setState(String state, boolean keepIfSet) {
        if (!keepIfSet || this.state == null) {
            this.state = state;
        }
    }

    /** Makes the folder of the session's file ready. */
    public void prepareFiles() {
        if (path != null) {
            AppPaths.ensureParentDirectories(path);
        }
    }
}
