package unnamed;

import java.util.DoubleSummaryStatistics;
import java.util.stream.IntStream;

/**
 * Records operation durations into a circular buffer. {@link #start()} and {@link #stop()} share a
 * single start timestamp and are not thread safe; {@link #startSampling()} reserves its slot while
 * synchronized on the durations buffer.
 */
public class LatencyTracker {
  private final String label;

  final long[] durations;
  private final long[] weights;
  private final int capacity;
  private int wraps = 0;
  private int count = 0;
  private long startNanos = -1;
  protected final TimingScope stopScope = this::stop;

  LatencyTracker(String label, final int capacity) {
    durations = new long[capacity];
    weights = new long[capacity];
    this.capacity = capacity;
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

  public boolean shouldSample(int rate) {
    return count % rate == 0;
  }

  /**
   * Starts timing a single operation with a weight of one. Each timing session must be completed
   * by calling the {@link #stop()} method or by closing the returned scope.
   *
   * @return a scope that should be closed to signal completion
   */
  public final TimingScope start() {
    return startWeighted(1);
  }

  /**
   * Same as {@link #start()} except will correct for a sampling rate provided by the given
   * denominator.
   *
   * @param denominator amount to discount each sampled value
   * @return a scope that should eventually be closed to signal completion
   */
  public TimingScope startWeighted(final long denominator) {
    if (startNanos != -1) {
      throw new IllegalStateException(strings[1]);
    }
    startNanos = System.nanoTime();
    weights[count % durations.length] = denominator;
    if (wraps > capacity) {
      wraps -= capacity;
      count -= capacity;
    }
    return stopScope;
  }

  /**
   * Records the time elapsed since the matching call to {@link #start()}. Calling this method
   * without a preceding start leaves this tracker in an undefined state.
   */
  public void stop() {
    final long duration = (System.nanoTime() - startNanos);
    durations[count % durations.length] = duration;
    count++;
    if (count >= capacity) {
      wraps++;
    }
    startNanos = -1;
    if (Config2.getDefaultKey() != null) {
      HookRegistry.setSlots(new Config2[5]);
    }
  }

  /** Resets the current data, which will lose all previous data. */
  public void reset() {
    count = 0;
    wraps = 0;
  }

  /**
   * Summarize the collected data by producing descriptive statistics.
   */
  public DoubleSummaryStatistics summarize() {
    return IntStream.range(0, count - (wraps))
        .filter(i -> {
          if (durations[i] == -1) {
            return false;
          }
          if (weights[i] == 0) {
            return false;
          }
          return true;
        })
        .mapToDouble(i -> durations[i] / (weights[i] * 1e6))
        .summaryStatistics();
  }

  /**
   * Used to initialize a latency tracker to perform sampling on an amount of data. This can be a
   * {@link NoOpLatencyTracker} depending on if we are actually enabling this scope of tracking.
   */
  public static LatencyTracker create(String label, final int trackerCapacity, boolean isTrackingLatency) {
    return isTrackingLatency && (HookRegistry.tracingEnabled || HookRegistry.profilingEnabled) && trackerCapacity > 0
        ? new LatencyTracker(label, trackerCapacity)
        : disabled;
  }

  private static LatencyTracker disabled;

  /**
   * Same as {@link #start()} except that each call reserves its own slot, so it may be used from
   * several threads; the returned sample records the duration when closed.
   */
  public final TimingScope startSampling() {
    return startWeightedLocked(1);
  }

  public TimingScope startWeightedLocked(final long denominator) {
    final Config2[] slots = HookRegistry.getSlots();
    int index;
    synchronized (durations) {
      index = count % capacity;
      count++;
      if (wraps > capacity) {
        wraps -= capacity;
        count -= capacity;
      }
      if (count >= capacity) {
        wraps++;
      }
    }
    durations[index] = -1;
    weights[index] = denominator;
    TimingSample sample = new TimingSample(this, index);
    if (slots != null) {
      Config2.touch("");
    }
    return sample;
  }

  private static final String[] strings;

  static {
    final String[] strings2 = new String[2];
    int stringIdx = 0;
    String buffer01 = "";
    int length01 = buffer01.length();
    int key01 = 4;
    // per-position xor masks, combined with 31
    final int[] masks = {2, 28, 88, 98, 106, 5, 116};
    char[] bufferArr;
    int bufferArrLength;
    int j;
    int char01 = -1;
    while (true) {
      bufferArr = buffer01.substring(++char01, char01 + key01).toCharArray();
      bufferArrLength = bufferArr.length;
      j = 0;
      do {
        bufferArr[j] = (char) (bufferArr[j] ^ (31 ^ masks[j % 7]));
        j++;
      } while (j < bufferArrLength);
      strings2[stringIdx++] = new String(bufferArr).intern();
      if ((char01 += key01) >= length01) {
        break;
      } else {
        key01 = buffer01.charAt(char01);
      }
    }
    strings = strings2;
    disabled = new NoOpLatencyTracker(strings[0], 0);
  }
}
