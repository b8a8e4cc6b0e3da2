/*
 * A supplier whose getValue may throw InterruptedException.
 */
package unnamed;

@FunctionalInterface
public interface ThrowingSupplier<T>
{
    public T getValue() throws InterruptedException;
}
