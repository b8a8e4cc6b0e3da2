package unnamed;

import java.util.EventListener;

/** Told about dock events of a table controller's items. */
public interface DockListener extends EventListener {
	void dispatch(DockEvent event);
}
