package unnamed;

/**
 * The party (user, group or process) whose rights a {@link Permissions} check is made for.
 */
public interface AccessSubject {
}
