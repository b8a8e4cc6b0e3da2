/*
 * Times one reserved tracker slot, from construction until close writes the elapsed nanoseconds
 * into that index of durations.
 */
package unnamed;

final class TimingSample implements TimingScope {
  final long startNanos;
  final int index;
  final LatencyTracker tracker;

  TimingSample(LatencyTracker lut, int index) {
    tracker = lut;
    this.index = index;
    startNanos = System.nanoTime();
  }

  @Override public void close() {
    tracker.durations[index] = (System.nanoTime() - startNanos);
  }
}
