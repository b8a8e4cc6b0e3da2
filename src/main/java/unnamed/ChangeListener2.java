package unnamed;

import java.util.EventListener;

/** A listener of a filter panel: told the filter typed in, and when it is cleared. */
public interface ChangeListener2 extends EventListener {

	/** The filter changed: it is the one the change carries. */
	void onChanged(FilterChange change);

	/** The filter was cleared: nothing is filtered out. */
	void onCleared(FilterChange change);
}
