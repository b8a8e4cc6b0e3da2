package unnamed;

import java.util.EventListener;

/** Hears the progress of a {@link TaskGroup}: its stages starting and ending, its tasks finishing. */
public interface GroupListener extends EventListener {

	void onDataChanged(DataEvent event);
}
