package unnamed;

/** What owns the actions that run its tasks (see {@link InvokeTaskAction}). */
public interface TaskOwner {
}
