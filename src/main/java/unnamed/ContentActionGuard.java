package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.LocationHint;

/** Gives the content dockable (the pair table) its own, separate set of title actions. */
public class ContentActionGuard implements ActionGuard {
	private final ContentDockable dockable;
	private final ImagePairLoader session;
	private final DefaultDockActionSource source = new DefaultDockActionSource(
			new LocationHint(LocationHint.ACTION_GUARD, LocationHint.LEFT));

	public ContentActionGuard(ContentDockable dockable, ImagePairLoader session) {
		this.dockable = dockable;
		this.session = session;
	}

	@Override
	public boolean react(Dockable d) {
		return d == dockable;
	}

	@Override
	public DockActionSource getSource(Dockable d) {
		return source;
	}
}
