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

	public AppContext2 getContext() {
		return context;
	}

	public JFrame getFrame() {
		return frame;
	}

	/** @return the 3D view shading settings */
	public App2 getApp() {
		return app;
	}

	/** @return the view that is active in the window, null for none */
	public DockableView getActiveView() {
		return activeView;
	}

	public void setActiveView(DockableView view) {
		this.activeView = view;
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
}
