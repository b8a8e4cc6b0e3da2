/*
 * Callbacks that receive ActivityEvent instances; ActivityEventSource maps each model change onto
 * one of them.
 */
package unnamed;

import java.util.EventListener;

public interface ActivityListener extends EventListener {

	void onCreated(ActivityEvent event);
	void onRemoved(ActivityEvent event);
	void onMoved(ActivityEvent event);
	void onUpdated(ActivityEvent event);
	void onChanged(ActivityEvent event);

	void onRefreshed(ActivityEvent event);

}
