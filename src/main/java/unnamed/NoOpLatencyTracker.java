/*
 * Tracker whose start and stop calls record nothing and never set a start time.
 */
package unnamed;

class NoOpLatencyTracker extends LatencyTracker {
  NoOpLatencyTracker(String label, int capacity) {
    super(label, capacity);
  }

  /**
   * The inherited scope calls the empty stop below.
   */
  @Override public TimingScope startWeighted(long denominator) {
    return stopScope;
  }

  @Override public void stop() {
    /* no-op */
  }

  @Override public TimingScope startWeightedLocked(long denominator) {
    return new NoOpTimingSample();
  }
}
