package unnamed;

import java.util.EventListener;

/**
 * <p>
 *   A listener to events that carry a pair of values.
 * </p>
 */
public interface ValueListener extends EventListener {

  /**
   * Responding to a simple event that has two parts
   * @param event a pair of values
   */
  void onEvent(Pair2 event);
}
