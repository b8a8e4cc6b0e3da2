package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * While its window has the focus, a key handler gets the workspace's key events, and the window is
 * the project's focused window.
 */
class KeyListeningFrameFocusListener implements WindowFocusListener {
	private final KeyHandler handler;
	private final Project2 project;

	KeyListeningFrameFocusListener(KeyHandler handler, Project2 project) {
		this.handler = handler;
		this.project = project;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		Workspace3 workspace = Workspace3.getInstance();
		if (workspace != null) {
			workspace.registerKeyHandler(handler);
		}
		if (project != null) {
			project.getFocusTracker().add(e.getWindow());
		}
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		Workspace3 workspace = Workspace3.getInstance();
		if (workspace != null) {
			workspace.unregisterKeyHandler(handler);
		}
		if (project != null) {
			project.getFocusTracker().remove(e.getWindow());
		}
	}
}
