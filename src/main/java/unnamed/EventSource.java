package unnamed;

/** A component whose events the workspace passes on. */
public interface EventSource {
}
