package unnamed;

/** A reporter of progress that reports nowhere: for jobs whose progress nobody watches. */
public class NullReporter {

    public static final NullReporter INSTANCE = new NullReporter();

    public NullReporter() {
    }
}
