package app.fs;

/**
 * A condition on image tasks: decides whether a task is still wanted, e.g. whether the image it
 * loads is still on screen.
 *
 * @param <T> the type of value that the tasks load
 */
public interface Condition<T> {

    /** Whether the task meets this condition. */
    boolean test(ImageTask<? extends T> task);

    /** The condition that holds as long as the owner has not been garbage collected. */
    static <T> Condition<T> weakRef(Object owner) {
        java.lang.ref.WeakReference<Object> reference = new java.lang.ref.WeakReference<>(owner);
        return task -> reference.get() != null;
    }

    /** The condition that every task meets: the task is always wanted. */
    static <T> Condition<T> alwaysTrue() {
        return task -> true;
    }
}
