package unnamed;

import bibliothek.gui.DockStation;
import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.util.Path;

import java.awt.Component;

/**
 * A view of an application window that docks into the window's stations: it knows its host and its place
 * (path), offers the actions of its title bar and is activated and deactivated as a whole.
 */
public abstract class BaseDockable extends DefaultDockable {

	private static final ObservableHolder[] holders = new ObservableHolder[0];

	private final AppHost host;
	private final Path path;

	protected BaseDockable(AppHost host, Path path) {
		this.host = host;
		this.path = path;
	}

	public static ObservableHolder[] getHolders() {
		return holders;
	}

	/** @return the host of the window the view belongs to */
	public AppHost getHost() {
		return host;
	}

	/** @return the workspace the view works in */
	public Workspace3 getWorkspace() {
		return Workspace3.getInstance();
	}

	/** @return the source of the actions of the title bar */
	protected abstract DefaultDockActionSource createActionSource();

	/** @return the file the state of the view is kept in */
	protected abstract java.nio.file.Path getSettingsPath();

	/** @return the part of the view in which nodes are selected, or null (none by default) */
	public NodeSelector getNodeSelector() {
		return null;
	}

	/** @return the 3D point-of-view panel the view shows, or null (none by default) */
	public PovPanel getPovPanel() {
		return null;
	}

	/** Opens the view: it is activated and shown in front of its station. */
	public void openView() {
		activate();
	}

	/** Closes the view: it is deactivated and taken off its station. */
	public synchronized void closeView() {
		deactivate();
		DockStation parent = getDockParent();
		if (parent != null)
			parent.drag(this);
	}

	/** @return the component the view shows */
	public abstract Component getViewComponent();

	/** Sets the view up: until it has a title of its own, the title is the last part of its path. */
	protected void initComponents() {
		setTitleText(path.getLastSegment());
	}

	/** Adds the actions that every view has: closing it. */
	protected void addDefaultActions(DefaultDockActionSource source) {
		SimpleButtonAction close = new SimpleButtonAction();
		close.setText(Messages.get("close"));
		close.addActionListener(event -> {
			deactivate();
			DockStation parent = getDockParent();
			if (parent != null)
				parent.drag(this);
		});
		source.add(new DockAction[] { close });
	}

	/** Makes the view the one shown in front of its station. */
	public void activate() {
		DockStation parent = getDockParent();
		if (parent != null)
			parent.setFrontDockable(this);
	}

	/** Called when the view stops being the active one. */
	public void deactivate() {
	}

	/** @return the application instance the view's window belongs to */
	public AppContext2 getCommander() {
		return host.getContext();
	}

	/** @return the title of the view in short: its title */
	public String getShortTitle() {
		return getTitleText();
	}

	/** @return whether the view can do its work; a view works once it has its component */
	protected boolean isFunctional() {
		return getViewComponent() != null;
	}

	/** @return whether the view may be shown; any view may by default */
	protected boolean isPermitted() {
		return true;
	}

	/** @return what the view tells the user while it can't do its work: none by default */
	protected String getNotificationText() {
		return null;
	}

	/**
	 * Brings the view up to date: its component is shown while the view can work and may be shown; else the
	 * view's notice is its title's tool tip.
	 */
	protected void updateDockable() {
		boolean works = isFunctional() && isPermitted();
		Component view = getViewComponent();
		if (view != null)
			view.setVisible(works);
		setTitleToolTip(works ? null : getNotificationText());
	}
}
