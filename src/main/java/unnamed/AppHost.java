package unnamed;

import javax.swing.JFrame;

/**
 * The host of an application window: its application instance, frame, shading settings and the view
 * that is active in it.
 */
public class AppHost {

	private final AppContext2 context;
	private final JFrame frame;
	private final App2 app = new App2();
	private DockableView activeView;

	/**
	 * The switches the console launcher's loops and prompts read: with mode 0 a loop checks its end before
	 * each turn and a printed line returns at once; with branch 1 a line is read up to its end from the
	 * console and is printed there once.
	 */
	private static final int mode = 0;
	private static final int branch = 1;

	public static int modeFlag() {
		return mode;
	}

	public static int branchFlag() {
		return branch;
	}

	public AppHost(AppContext2 context, JFrame frame) {
		this.context = context;
		this.frame = frame;
		app.setUi(this);
		if (context != null)
			context.setMainWindow(this);
	}

	/** the user's view settings: automatic level on and its level, range limit on and its limit, sensitivity */
	public boolean autoEnabled;
	public int autoLevel;
	public boolean limitEnabled;
	public int limit;
	public float sensitivity;

	public AppContext2 getContext() {
		return context;
	}

	/** the view control values the host puts in force when its settings are saved (see {@link PathResolver}) */
	public double primaryValue = PathResolver.getDefaultSweepSize();
	public double secondaryValue = PathResolver.getDefaultSensitivity();
	public double secondaryOverride = PathResolver.getDefaultSensitivity();
	public int tertiaryValue = PathResolver.getDefaultLimit();
	public int modeValue = PathResolver.getDefaultRange();

	/** @return the workspace of the host: its application instance */
	public AppContext2 getWorkspace() {
		return context;
	}

	private int iconSize = 32;

	/** @return the size of the icons of the window's tool bars in pixels: 16, 32 or 48 */
	public int getIconSize() {
		return iconSize;
	}

	public void setIconSize(int size) {
		iconSize = size;
	}

	/** Shows the window's icons anew (after their size changed). */
	public void refreshIcons() {
		if (frame != null)
			frame.repaint();
	}

	/** Brings the window's actions up to date: their buttons are drawn anew. */
	public void refreshActions() {
		if (frame != null)
			javax.swing.SwingUtilities.updateComponentTreeUI(frame);
	}

	/** Lays the window out again. */
	public void refreshLayout() {
		if (frame != null) {
			frame.revalidate();
			frame.repaint();
		}
	}

	/** Reads the settings anew from the settings file, dropping changes that were not saved. */
	public void reload() {
		getSettings().refresh();
	}

	public JFrame getFrame() {
		return frame;
	}

	/** @return the window of the host: its frame */
	public java.awt.Window getWindow() {
		return frame;
	}

	/** @return the 3D view shading settings */
	public App2 getApp() {
		return app;
	}

	/** @return the settings of the application instance */
	public PropertyMap getProperties() {
		return context.getProperties();
	}

	/**
	 * Shows where the record is: its name goes to the status line.
	 *
	 * @param select make it the selected record
	 * @param focus bring the view to it
	 */
	public void locate(Record record, boolean select, boolean focus) {
		if (record != null)
			AppContext.showStatus(record.getName());
	}

	/** Hands the action (about the value) to the application instance as an event. */
	public void fireAction(ActionType action, Object value) {
		if (context != null)
			context.onEvent(action, value);
	}

	/** @return the view that is active in the window, null for none */
	public DockableView getActiveView() {
		return activeView;
	}

	public void setActiveView(DockableView view) {
		this.activeView = view;
	}

	/**
	 * Performs an action command of one of the host's windows: the name of an {@link ActionType} is handed to
	 * the application instance as that event; other commands are left alone.
	 */
	public void handleCommand(String command) {
		ActionType action = CollectionUtil.parseEnum(ActionType.class, command, null);
		if (action != null && context != null)
			context.onEvent(action, null);
	}

	/** Takes the curve back to its state before it was last recomputed and shows the window anew. */
	public void revert(CurveCandidate curve) {
		curve.revert();
		getMainView().refresh();
	}

	private Settings settings;

	/** @return the settings of the program, read from its settings file at the first call */
	public synchronized Settings getSettings() {
		if (settings == null)
			settings = Settings.load();
		return settings;
	}

	/** @return the main view of the window: refreshing it shows the window's contents anew */
	public Refreshable getMainView() {
		return () -> {
			if (frame != null) {
				javax.swing.SwingUtilities.updateComponentTreeUI(frame);
				frame.repaint();
			}
		};
	}

	/** the switches of the host's player: sound, music, voice and effects; whether it plays now */
	private boolean soundOn = true;
	private boolean musicOn;
	private boolean voiceOn;
	private boolean effectsOn;
	private boolean playing;
	private final Player session = new Player();

	/** @return whether the host is set up: it has its window */
	public boolean isInitialized() {
		return frame != null;
	}

	/** @return whether the workspace is locked against changes */
	public boolean isLocked() {
		return Workspace.getInstance().isLocked();
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	public void setSoundOn(boolean on) {
		soundOn = on;
	}

	public boolean isMusicOn() {
		return musicOn;
	}

	public void setMusicOn(boolean on) {
		musicOn = on;
	}

	public boolean isVoiceOn() {
		return voiceOn;
	}

	public void setVoiceOn(boolean on) {
		voiceOn = on;
	}

	public boolean isEffectsOn() {
		return effectsOn;
	}

	public void setEffectsOn(boolean on) {
		effectsOn = on;
	}

	public boolean isPlaying() {
		return playing;
	}

	/** @return what the host's player plays */
	public Player getSession() {
		return session;
	}

	private final HostModel model = new HostModel();

	/** @return the state of the window's tool panels */
	public HostModel getModel() {
		return model;
	}

	/** Performs the lock button of the tool panel: locks or unlocks the page selection against being restored. */
	public void handleButtonAction() {
		model.toggleLock();
	}

	/** Ends the program: closes the window and exits. */
	public void shutdown() {
		if (frame != null)
			frame.dispose();
		System.exit(0);
	}

	/** What the player plays: its music tracks. */
	public static class Player {
		private final java.util.List<java.nio.file.Path> tracks = new java.util.ArrayList<>();

		public int getTrackCount() {
			return tracks.size();
		}
	}
}
