package unnamed;

/** An installation could not be installed (its licence was not accepted). */
public class InstallException extends Exception {

    private static final long serialVersionUID = 1L;

    private final transient DataSource source;

    public InstallException(DataSource source) {
        super("cannot install " + source);
        this.source = source;
    }

    public DataSource getSource() {
        return source;
    }
}
