package unnamed;

import java.util.EventListener;

/** Told when the data at a path changes. */
public interface PathListener extends EventListener {
	void onDataChanged(PathEvent event);
}
