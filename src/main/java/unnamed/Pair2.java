/*
 * Holds two objects, of which only the first can be replaced after construction, plus a static
 * slot array that all instances share.
 */
package unnamed;

public class Pair2 {

  private Object second = null;
  private Object first = null;
  /**
   * @param first first value
   * @param second second value
   */
  public Pair2(final Object first, final Object second) {
    // Slots are read before the fields are assigned; if they were present, Config2.touch runs
    // afterwards.
    Config2[] currentSlots = getSlots();
    this.first = first;
    this.second = second;
    if (currentSlots != null) Config2.touch("");

  }

  public Object getSecond() {
    return second;
  }

  public Object getFirst() {
    return first;
  }

  public void setFirst(final Object first) {
    this.first = first;
  }
  private static Config2[] slots;

  public static void setSlots(Config2[] newSlots) {
    slots = newSlots;
  }

  public static Config2[] getSlots() {
    return slots;
  }

  static {

    if (getSlots() != null) {
      setSlots(new Config2[2]);
    }
  }
}
