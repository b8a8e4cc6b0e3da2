package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;
import bibliothek.gui.dock.action.SelectableDockAction;

/** Follows the stations toggle of a point-of-view view, unless the view is just syncing its toggles. */
class StationsToggleListener implements SelectableDockActionListener {

	private final ImageViewDockable owner;

	StationsToggleListener(ImageViewDockable owner) {
		this.owner = owner;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		if (owner.updating)
			return;
		owner.toggleStationsHidden();
	}
}
