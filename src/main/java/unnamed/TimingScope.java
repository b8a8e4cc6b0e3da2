/*
 * Close declares no checked exception, so try-with-resources needs no catch.
 */
package unnamed;

@FunctionalInterface
public interface TimingScope extends AutoCloseable {
  @Override
  void close();
}
