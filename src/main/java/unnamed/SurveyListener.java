/*
 * Listener callbacks for pages and items being added, removed or changed; page callbacks receive
 * PageEvent, item callbacks ItemEvent2.
 */
package unnamed;

import java.util.EventListener;

public interface SurveyListener extends EventListener {

        void onPageAdded(PageEvent evt);
        void onPageRemoved(PageEvent evt);
        void onItemAdded(ItemEvent2 evt);
        void onItemRemoved(ItemEvent2 evt);
        void onPageChanged(PageEvent evt);
        void onItemChanged(ItemEvent2 evt);
}
