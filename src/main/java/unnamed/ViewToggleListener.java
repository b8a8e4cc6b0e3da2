package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** Switches the walk mode of a 3D walk view as its toggle action is selected, and names the action anew. */
public class ViewToggleListener implements SelectableDockActionListener {

	private final ViewDockable dockable;

	public ViewToggleListener(ViewDockable dockable) {
		this.dockable = dockable;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		WalkViewPanel view = dockable.getView();
		boolean selected = action.isSelected(dockable);
		if (view != null && view.isWalking() != selected)
			view.toggleWalk();
		dockable.updateToggleText();
	}
}
