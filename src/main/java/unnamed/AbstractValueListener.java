package unnamed;

/**
 * <p>
 * This class has an empty implementation of the only method in {@link ValueListener},
 * as a convenient starting point for listeners that only work with some event types.
 * </p>
 */
public abstract class AbstractValueListener implements ValueListener {

  @Override
  public void onEvent(final Pair2 event) {
  }
}
