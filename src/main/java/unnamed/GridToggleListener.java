package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;
import bibliothek.gui.dock.action.SelectableDockAction;

/** Follows the grid toggle of a point-of-view view, unless the view is just syncing its toggles. */
class GridToggleListener implements SelectableDockActionListener {

	private final ImageViewDockable owner;

	GridToggleListener(ImageViewDockable owner) {
		this.owner = owner;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		if (owner.updating)
			return;
		owner.toggleInteractive();
	}
}
