/*
 * Scope whose close does nothing; the no-op tracker's locked start returns it.
 */
package unnamed;

final class NoOpTimingSample implements TimingScope {
  @Override public void close() {
    /* no-op */
  }
}
