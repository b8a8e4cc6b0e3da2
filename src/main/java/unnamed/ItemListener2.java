/*
 * Receives three item events: a list change, one item change, a reset.
 */
package unnamed;

import java.util.EventListener;

public interface ItemListener2 extends EventListener {
   void onItemsChanged(ItemEvent2 event);
   void onItemChanged(ItemEvent2 e);
   void onItemsReset(ItemEvent2 e);
}
