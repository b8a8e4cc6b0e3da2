package unnamed;

import javax.swing.JFrame;

/** Shows the entry editor for a new entry of a new project. */
class StartupTask implements Runnable {
	private final MapController controller;

	StartupTask() {
		this(null);
	}

	/** Builds the docking window of the controller's map instead (see DockingDemo). */
	StartupTask(MapController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (controller != null) {
			DockingDemo.buildLayout(controller);
			return;
		}
		EntryEditorFrame frame = new EntryEditorFrame(new Project2(), null);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
