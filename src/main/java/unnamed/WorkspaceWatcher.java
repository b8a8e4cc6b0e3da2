package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Saves the session's marker points to its output file when the dock workspace's window closes. */
class WorkspaceWatcher extends WindowAdapter {
	private final DockWorkspace workspace;

	WorkspaceWatcher(DockWorkspace workspace) {
		this.workspace = workspace;
		workspace.frame.addWindowListener(this);
	}

	@Override
	public void windowClosing(WindowEvent e) {
		ImagePairLoader session = workspace.session;
		session.savePoints(session.outputPath);
	}
}
