package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.LocationHint;

/** Gives an image side panel its own, separate set of title actions. */
public class DockActionGuard implements ActionGuard {
	private final DockablePanel panel;
	private final SceneListener session;
	private final boolean autoHide;
	private final DefaultDockActionSource source = new DefaultDockActionSource(
			new LocationHint(LocationHint.ACTION_GUARD, LocationHint.LEFT));

	public DockActionGuard(DockablePanel panel, SceneListener session) {
		this(panel, session, false);
	}

	public DockActionGuard(DockablePanel panel, SceneListener session, boolean autoHide) {
		this.panel = panel;
		this.session = session;
		this.autoHide = autoHide;
	}

	@Override
	public boolean react(Dockable d) {
		return d == panel;
	}

	@Override
	public DockActionSource getSource(Dockable d) {
		return source;
	}
}
